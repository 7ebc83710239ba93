// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the map's my-location layer
// behaves. The type decides whether fixes repeat and whether the camera follows them (see
// AMap.setMyLocationEnabled); the interval is the time between fixes in ms. The look (icon,
// colours) is kept but nothing is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    // Types 0 (show) and 1 (locate) locate once; 2-4 (follow, map rotate, location rotate) repeat
    // and centre the camera; 5-7 are 2-4 without centring.
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private long interval = 1000;
    private int strokeColor;
    private int radiusFillColor;
    private BitmapDescriptor myLocationIcon;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
