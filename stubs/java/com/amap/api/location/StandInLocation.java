// Part of the AMap stand-ins, not an AMap class: where this machine "is". Both AMapLocationClient and
// the map's my-location layer (AMap.setMyLocationEnabled) take their fixes from here.
//
// The point comes from the system property standin.location, read afresh for every fix (so a test
// can move the user between fixes):
//     -Dstandin.location=lat,lng[,city,address]      e.g. 30.2741,120.1551,杭州市,浙江省杭州市西湖区武林广场
// Without it the point is the default below: 滨江 in 杭州, the city the app's place search uses,
// between the 滨江区政府 and 江陵路地铁站 stops of the server stand-in's seed routes.
// Fixes are GPS fixes (type 1) with a 10 m accuracy, stamped with the current time.
package com.amap.api.location;

public final class StandInLocation {
    public static final String PROPERTY = "standin.location";

    private static final double DEFAULT_LAT = 30.2095;
    private static final double DEFAULT_LNG = 120.2142;
    private static final String DEFAULT_CITY = "杭州市";
    private static final String DEFAULT_DISTRICT = "滨江区";
    private static final String DEFAULT_STREET = "江陵路";
    private static final String DEFAULT_STREET_NUM = "1688号";
    private static final String DEFAULT_ADDRESS = "浙江省杭州市滨江区江陵路1688号";

    private StandInLocation() {
    }

    /** The current fix. With needAddress false the address parts stay empty, as AMap leaves them. */
    public static AMapLocation read(boolean needAddress) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setTime(System.currentTimeMillis());
        fix.setAccuracy(10f);
        String setting = System.getProperty(PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            fix.setLatitude(DEFAULT_LAT);
            fix.setLongitude(DEFAULT_LNG);
            if (needAddress) {
                fix.setAddressParts(DEFAULT_CITY, DEFAULT_DISTRICT, DEFAULT_STREET, DEFAULT_STREET_NUM, DEFAULT_ADDRESS);
            }
            return fix;
        }
        String[] parts = setting.split(",", 4);
        fix.setLatitude(Double.parseDouble(parts[0].trim()));
        fix.setLongitude(Double.parseDouble(parts[1].trim()));
        if (needAddress) {
            fix.setAddressParts(parts.length > 2 ? parts[2].trim() : "", "", "", "",
                    parts.length > 3 ? parts[3].trim() : "");
        }
        return fix;
    }
}
