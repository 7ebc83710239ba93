// Stand-in for AMap's PoiItem (com.amap.api.services.core): one place found by PoiSearch, read from
// the stand-in's place list (services/poisearch/places.json): name (title), street address
// (snippet), point, province, city and district (adName).
package com.amap.api.services.core;

public class PoiItem {
    private String title;
    private String snippet;
    private LatLonPoint latLonPoint;
    private String provinceName;
    private String cityName;
    private String adName;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }
}
