// Stand-in for AMap's RouteSearch (com.amap.api.services.route): plans a walking route without
// AMap's servers. The route is the straight line between its two ends: one path of one step whose
// polyline is [from, to] and whose distance is the great-circle distance between them
// (AMapUtils.calculateLineDistance). calculateWalkRouteAsyn hands it to the OnRouteSearchListener on
// the main Looper with code 1000; a missing end gives a null result with code 1901 (invalid
// parameter), as AMap does.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo ends = query.getFromAndTo();
                if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
                    listener.onWalkRouteSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                LatLonPoint from = ends.getFrom();
                LatLonPoint to = ends.getTo();
                float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                        new LatLng(to.getLatitude(), to.getLongitude()));
                WalkStep step = new WalkStep(Arrays.asList(from, to), distance);
                WalkPath path = new WalkPath(Collections.singletonList(step), distance);
                listener.onWalkRouteSearched(new WalkRouteResult(Collections.singletonList(path), from, to), CODE_OK);
            }
        });
    }
}
