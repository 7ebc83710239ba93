package com.velreren.qiyidiba.entity;

/**
 * Generic status envelope: DefaultTransformer hands on result when status is true and turns msg
 * into an error otherwise.
 */
public class HttpResult<T> {
    private boolean status;
    private String msg;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
