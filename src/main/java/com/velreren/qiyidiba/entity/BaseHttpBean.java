package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * Envelope of the answers that report success as a boolean status. Subclasses add their payload
 * under result.
 */
public class BaseHttpBean implements Serializable {
    private boolean status;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
