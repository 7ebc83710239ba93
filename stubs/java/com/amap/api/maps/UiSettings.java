// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's on-screen controls. The stand-in
// map draws no controls; it keeps the setting so it can be read back.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
