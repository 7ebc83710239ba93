/*
 * A response listing routes in data. Each DataBean gathers one route's name and number, its two
 * end stations, the stop to board at, and every stop with its order number and coordinates. All of
 * DataBean's parts implement Serializable, which a Serializable extra needs for every object it
 * holds. The end-station classes are also the parents of the order detail's station classes in
 * PushBean, so a change to stationName here changes how those are read.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Routes near a point. StationListBean is also the element type of the station list of one route.
 */
public class RouteBean extends BaseHttpBeanNew implements Serializable {
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Passed whole to the booking screen as a Serializable extra, so it and its parts are
     * Serializable. getOnStation is the stop nearest the point asked about.
     */
    public static class DataBean implements Serializable {
        private String routeName;
        private int routeNum;
        private OriStationBean oriStation;
        private TerStationBean terStation;
        /**
         * Carries a stationNum as well as a name, unlike the two end stations, which have a name
         * only.
         */
        private GetOnStationBean getOnStation;
        /**
         * Keeps the order the JSON gives; the stop's place on the route comes from stationNum, not
         * from the list index.
         */
        private List<StationListBean> stationList;

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public int getRouteNum() {
            return routeNum;
        }

        public void setRouteNum(int routeNum) {
            this.routeNum = routeNum;
        }

        public OriStationBean getOriStation() {
            return oriStation;
        }

        public void setOriStation(OriStationBean oriStation) {
            this.oriStation = oriStation;
        }

        public TerStationBean getTerStation() {
            return terStation;
        }

        public void setTerStation(TerStationBean terStation) {
            this.terStation = terStation;
        }

        public GetOnStationBean getGetOnStation() {
            return getOnStation;
        }

        public void setGetOnStation(GetOnStationBean getOnStation) {
            this.getOnStation = getOnStation;
        }

        public List<StationListBean> getStationList() {
            return stationList;
        }

        public void setStationList(List<StationListBean> stationList) {
            this.stationList = stationList;
        }

        /**
         * Also the parent of TerStationBean and of PushBean's order-detail station classes.
         */
        public static class OriStationBean implements Serializable {
            private String stationName;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }
        }

        /**
         * Declares nothing; it inherits stationName and Serializable from OriStationBean.
         */
        public static class TerStationBean extends OriStationBean {
        }

        /**
         * A separate class rather than a subclass of OriStationBean, because it adds stationNum to
         * the name.
         */
        public static class GetOnStationBean implements Serializable {
            private String stationName;
            private int stationNum;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public int getStationNum() {
                return stationNum;
            }

            public void setStationNum(int stationNum) {
                this.stationNum = stationNum;
            }
        }

        /**
         * The only station class with coordinates.
         */
        public static class StationListBean implements Serializable {
            private String stationName;
            /**
             * Order of the stop along the route; the booking screen compares numbers to keep the
             * drop-off after the boarding stop.
             */
            private int stationNum;
            /**
             * Both stay 0.0 if the JSON lacks them, and by value alone that can't be told apart
             * from a real point at 0,0.
             */
            private double latitude;
            private double longitude;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public int getStationNum() {
                return stationNum;
            }

            public void setStationNum(int stationNum) {
                this.stationNum = stationNum;
            }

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
}
