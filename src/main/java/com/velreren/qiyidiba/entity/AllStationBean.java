/*
 * Holds a route's path as a list of latitude and longitude pairs, inside BaseHttpBeanNew's
 * numeric-code envelope, which supplies code and msg.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every point of a route's path in order, drawn as its line on the map.
 */
public class AllStationBean extends BaseHttpBeanNew implements Serializable {
    /**
     * Stays null until setData is called, so a reply with no data leaves no list to iterate.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive doubles, so a point sent without a value reads as 0.0 rather than null, unlike
         * LocationBean1's boxed Double fields.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
