// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of the map camera, made by
// CameraUpdateFactory and applied by AMap.moveCamera / animateCamera. Fitting a box works out the
// zoom in Web Mercator from the map view's size in pixels (256 px tiles), as AMap does.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, from the current one and the map's size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        double north = y(bounds.northeast.latitude);
        double south = y(bounds.southwest.latitude);
        LatLng target = new LatLng(lat((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int w = Math.max(1, width - 2 * padding);
        int h = Math.max(1, height - 2 * padding);
        double zoom = Math.min(log2(w / (256 * (east - west))), log2(h / (256 * (south - north))));
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition(target, (float) zoom, current.tilt, current.bearing);
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
