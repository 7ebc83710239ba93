// Stand-in for AMap's PolylineOptions (com.amap.api.maps.model): the points and look of a line to
// be added with AMap.addPolyline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a line's points, width, colour and geodesic and dotted-line flags for AMap.addPolyline;
 * AMap's other line settings, such as zIndex and visibility, have no counterpart in this stub.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;
    private boolean geodesic;
    private boolean dottedLine;

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    PolylineOptions copy() {
        PolylineOptions c = new PolylineOptions();
        c.points.addAll(points);
        c.width = width;
        c.color = color;
        c.geodesic = geodesic;
        c.dottedLine = dottedLine;
        return c;
    }
}
