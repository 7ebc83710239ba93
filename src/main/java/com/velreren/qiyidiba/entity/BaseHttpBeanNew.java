package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * Envelope of the answers that report success as a numeric code; 1000 means success. Subclasses
 * add their payload under data.
 */
public class BaseHttpBeanNew implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
