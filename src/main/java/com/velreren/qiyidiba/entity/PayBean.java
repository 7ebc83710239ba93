/*
 * Wraps the payment order string in BaseHttpBean's boolean-status envelope, with result as a plain
 * String rather than a nested bean.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class PayBean extends BaseHttpBean implements Serializable {
    /**
     * The signed Alipay order string.
     */
    private String result;

    /**
     * Returned as sent; this class neither checks nor alters the string.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
