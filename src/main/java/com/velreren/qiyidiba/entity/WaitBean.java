/*
 * Pairs an order message string with an order status string, both stored as given and
 * Serializable; status is text, not an enum, so any value is accepted.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class WaitBean implements Serializable {
    private String orderNews;
    private String orderStatus;

    public String getOrderNews() {
        return orderNews;
    }

    public void setOrderNews(String orderNews) {
        this.orderNews = orderNews;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
