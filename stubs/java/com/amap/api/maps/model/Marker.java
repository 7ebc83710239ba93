// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker the map holds as data. It keeps a
// copy of the options it was added with (position, title, snippet, icon, anchor, flat), whether it
// is visible and whether its info window may show; showInfoWindow asks the map to show the window
// that the map's InfoWindowAdapter builds for it, and remove() takes it off the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private boolean visible = true;
    private boolean infoWindowEnable = true;

    /** Made by AMap.addMarker / addMarkers, which pass themselves as the owner. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options.copy();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Moves the marker. */
    public void setPosition(LatLng position) {
        options.position(position);
    }

    /** The options as this marker keeps them (its own copy). */
    public MarkerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            map.hideInfoWindow(this);
        }
    }

    /** Turning it off also closes a window that is showing; turning it on shows nothing by itself. */
    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            map.hideInfoWindow(this);
        }
    }

    public void showInfoWindow() {
        if (infoWindowEnable && visible) {
            map.showInfoWindow(this);
        }
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
