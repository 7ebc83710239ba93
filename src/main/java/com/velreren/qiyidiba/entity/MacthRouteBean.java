/*
 * Returns candidate routes in BaseHttpBeanNew's numeric-code envelope, each with its name and
 * number, the walk to the boarding stop, running days, peak flags, boarding and alighting stops
 * and full stop list. The stop types reuse RouteBean's nested classes, so their fields are defined
 * there.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Routes that serve both the chosen origin and destination.
 */
public class MacthRouteBean extends BaseHttpBeanNew implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Passed whole to the booking screen as a Serializable extra, so it and its parts are
     * Serializable.
     */
    public static class DataBean implements Serializable {
        private String routeName;
        private int routeNum;
        /**
         * Walking distance in metres from the origin to getOnStation.
         */
        private int distanceToGetOn;
        /**
         * 1 workdays only, 2 weekends only, 3 every day.
         */
        private int runningDay;
        /**
         * The three peak flags are 1 when the route runs in that period, else 2.
         */
        private int morningPeak;
        /**
         * The three peak flags are independent ints: morningPeak 1, eveningPeak 2 and normalPeak 1
         * mean the route runs in the morning peak and off-peak but not in the evening peak, and a
         * flag that was never set reads as 0, which is neither listed value.
         */
        private int eveningPeak;
        private int normalPeak;
        private GetOnStationBean getOnStation;
        private GetOffStationBean getOffStation;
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

        /**
         * A count of metres, so 1350 reads as 1.35 km; any rounding to kilometres is left to
         * display code.
         */
        public int getDistanceToGetOn() {
            return distanceToGetOn;
        }

        public void setDistanceToGetOn(int distanceToGetOn) {
            this.distanceToGetOn = distanceToGetOn;
        }

        /**
         * Codes outside 1 to 3, or 0 when absent, are not rejected here.
         */
        public int getRunningDay() {
            return runningDay;
        }

        public void setRunningDay(int runningDay) {
            this.runningDay = runningDay;
        }

        public int getMorningPeak() {
            return morningPeak;
        }

        public void setMorningPeak(int morningPeak) {
            this.morningPeak = morningPeak;
        }

        public int getEveningPeak() {
            return eveningPeak;
        }

        public void setEveningPeak(int eveningPeak) {
            this.eveningPeak = eveningPeak;
        }

        public int getNormalPeak() {
            return normalPeak;
        }

        public void setNormalPeak(int normalPeak) {
            this.normalPeak = normalPeak;
        }

        public GetOnStationBean getGetOnStation() {
            return getOnStation;
        }

        public void setGetOnStation(GetOnStationBean getOnStation) {
            this.getOnStation = getOnStation;
        }

        public GetOffStationBean getGetOffStation() {
            return getOffStation;
        }

        public void setGetOffStation(GetOffStationBean getOffStation) {
            this.getOffStation = getOffStation;
        }

        public List<StationListBean> getStationList() {
            return stationList;
        }

        public void setStationList(List<StationListBean> stationList) {
            this.stationList = stationList;
        }

        public static class GetOnStationBean extends RouteBean.DataBean.GetOnStationBean {
        }

        /**
         * Derives from the boarding-stop type, as GetOnStationBean does, so the boarding and
         * alighting stops carry the same fields.
         */
        public static class GetOffStationBean extends RouteBean.DataBean.GetOnStationBean {
        }

        /**
         * Stop-list entries derive from RouteBean's station-list type, a different base from the
         * two endpoint stops.
         */
        public static class StationListBean extends RouteBean.DataBean.StationListBean {
        }
    }
}
