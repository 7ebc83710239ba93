// Stand-in for AMap's MapView (com.amap.api.maps): a plain FrameLayout in a map-like colour, since
// AMap's renderer needs native libraries and AMap's tile servers. It draws no tiles, markers or
// lines; the map it owns (getMap) keeps those as data. The one thing it shows is the info window
// of a marker (AMap.InfoWindowAdapter's view), placed in its centre, so the views in that window
// can be seen and tapped. The lifecycle calls are forwarded to the map: onCreate restores the
// camera saved by onSaveInstanceState and loads the map (OnMapLoadedListener fires on the main
// Looper afterwards); onDestroy stops the my-location fixes.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap().onCreate(savedInstanceState);
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        getMap().onSaveInstanceState(outState);
    }

    public void onDestroy() {
        getMap().onDestroy();
    }

    void showInfoWindowView(View view) {
        hideInfoWindowView();
        infoWindow = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void hideInfoWindowView() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
    }
}
