// Stand-in for AMap's AMapLocation (com.amap.api.location): one location fix, an android Location
// with AMap's error code (0 = success), source type and address parts. Made by StandInLocation from
// the location setting.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    // The stand-in's fixes always succeed (error code 0) and come from GPS (type 1).
    private final int errorCode = 0;
    private final String errorInfo = "success";
    private final int locationType = 1;
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String address = "";
    private final String floor = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    /** Floor of an indoor fix; the stand-in's fixes are outdoors, so it is empty. */
    public String getFloor() {
        return floor;
    }

    void setAddressParts(String city, String district, String street, String streetNum, String address) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.address = address;
    }
}
