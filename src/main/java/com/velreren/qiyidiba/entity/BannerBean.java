package com.velreren.qiyidiba.entity;

/**
 * One line of a route row's vertical banner: type 1 the walking distance, 2 the service days and
 * hours; des is the text shown.
 */
public class BannerBean {
    private int type;
    private String des;

    public BannerBean(int type, String des) {
        this.type = type;
        this.des = des;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
