package com.velreren.qiyidiba.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the search library's points into the map library's points for drawing routes.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> points) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(convertToLatLng(point));
        }
        return latLngs;
    }
}
