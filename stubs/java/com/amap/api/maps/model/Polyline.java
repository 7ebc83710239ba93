// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line the map holds as data, a copy of
// the options it was added with; remove() takes it off the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Polyline {
    private final AMap map;
    private final PolylineOptions options;

    /** Made by AMap.addPolyline, which passes itself as the owner. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options.copy();
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    /** The options as this line keeps them (its own copy). */
    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removePolyline(this);
    }
}
