/*
 * Holds an arrive-time string and a push-type string as a plain mutable pair; nothing is parsed or
 * checked, and both start null.
 */
package com.velreren.qiyidiba.entity;

public class ArriveTimeBean {
    private String arriveTime;
    private String pushType;

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
