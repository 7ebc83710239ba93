// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): the settings of a marker to be added
// with AMap.addMarker / addMarkers. The map copies them when it adds the marker, so changing the
// options afterwards does not change a marker already added.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    MarkerOptions copy() {
        MarkerOptions c = new MarkerOptions();
        c.position = position;
        c.title = title;
        c.snippet = snippet;
        c.icon = icon;
        c.anchorU = anchorU;
        c.anchorV = anchorV;
        c.flat = flat;
        return c;
    }
}
