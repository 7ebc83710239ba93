package com.velreren.qiyidiba.entity;

/**
 * The closeOrder push: only the id of the order the driver closed is read.
 */
public class CloseOrderBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
