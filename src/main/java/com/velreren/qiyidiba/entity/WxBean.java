/*
 * Holds one WeChat prepay answer as Gson reads it. result_code and err_code_des tell whether the
 * order was made, and the other seven strings are the values WeChat needs to open its payment
 * screen. The class only stores and returns values: one getter and setter per field, with no
 * checks.
 */
package com.velreren.qiyidiba.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat prepay data for an order fare; the fields go into a PayReq as they are.
 */
public class WxBean {
    /**
     * "SUCCESS" when the prepay order was made; otherwise err_code_des says why.
     */
    private String result_code;
    private String err_code_des;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a reserved word in Java, so this annotation maps that JSON key onto packageX.
     * Renaming the field is harmless, but without the annotation the value would stay null after
     * parsing.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as text, like every field here, so it can be handed on as received without parsing or
     * formatting.
     */
    private String timestamp;
    private String sign;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
