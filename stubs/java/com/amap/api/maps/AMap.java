// Stand-in for AMap's AMap (com.amap.api.maps): the map behind a MapView, kept as data. It holds
// the markers and lines added to it, the camera (moveCamera / animateCamera change it at once;
// getCameraPosition reads it) and the listeners set on it, and fires them as AMap does:
// - OnMapLoadedListener once, on the main Looper after MapView.onCreate;
// - OnMyLocationChangeListener with each fix of the my-location layer while setMyLocationEnabled(true):
//   a Location from the location setting (see com.amap.api.location.StandInLocation) whose extras hold
//   errorCode 0, errorInfo "success" and locationType 1; types 0 and 1 of MyLocationStyle locate once,
//   the others repeat every style interval (1000 ms or more), types 1-4 move the camera to the fix;
// - OnMarkerClickListener and the info window through clickMarker, the stand-in's way to tap a
//   marker (there is no drawn map to tap): a listener that returns false, or none, lets the map show
//   the marker's info window and centre the camera on it.
// The initial camera is AMap's: Beijing at zoom 10.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StandInLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final String CAMERA_STATE = "standin.amap.camera";

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);
    private OnMapLoadedListener mapLoadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Marker infoWindowMarker;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!myLocationEnabled) {
                return;
            }
            AMapLocation fix = StandInLocation.read(true);
            Bundle extras = new Bundle();
            extras.putInt("errorCode", fix.getErrorCode());
            extras.putString("errorInfo", fix.getErrorInfo());
            extras.putInt("locationType", fix.getLocationType());
            fix.setExtras(extras);
            int type = myLocationStyle.getMyLocationType();
            if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
                camera = new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom, camera.tilt, camera.bearing);
            }
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(fix);
            }
            if (type > MyLocationStyle.LOCATION_TYPE_LOCATE && myLocationStyle.getInterval() >= 1000) {
                handler.postDelayed(this, myLocationStyle.getInterval());
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_STATE)) {
            double[] c = savedInstanceState.getDoubleArray(CAMERA_STATE);
            camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(CAMERA_STATE, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
    }

    void onDestroy() {
        myLocationEnabled = false;
        handler.removeCallbacksAndMessages(null);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /** Turning it on starts the fixes (the first one is posted, not delivered during this call). */
    public void setMyLocationEnabled(boolean enabled) {
        handler.removeCallbacks(locate);
        myLocationEnabled = enabled;
        if (enabled) {
            handler.post(locate);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Adds one marker per options, in order; with moveToCenter the camera fits them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
            bounds.include(o.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers the map holds, in the order they were added (the stand-in has no screen to cull). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the lines the map holds, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Removes every marker and line. */
    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width == 0 || height == 0) {
            // Not laid out yet: fit to the screen, which the map view fills in the app's layouts.
            DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        camera = update.apply(camera, width, height);
    }

    /** The stand-in does not animate: the camera is where the update puts it at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Stand-in only: what a tap on the marker does in AMap. The OnMarkerClickListener runs first;
     * if there is none or it returns false, the marker's info window shows and the camera centres on
     * the marker. Returns what the listener returned (false without one).
     */
    public boolean clickMarker(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            marker.showInfoWindow();
            camera = new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing);
        }
        return handled;
    }

    /** Called by Marker.showInfoWindow: shows the adapter's window for the marker, one at a time. */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            TextView text = new TextView(mapView.getContext());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setText(marker.getSnippet() == null || marker.getSnippet().isEmpty()
                    ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = text;
        }
        mapView.showInfoWindowView(view);
        infoWindowMarker = marker;
    }

    /** Called by Marker: closes the marker's info window if it is the one showing. */
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            mapView.hideInfoWindowView();
            infoWindowMarker = null;
        }
    }

    /** Called by Marker.isInfoWindowShown. */
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    /** Called by Marker.remove. */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
    }

    /** Called by Polyline.remove. */
    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }
}
