/*
 * Carries every route, each with its name, number and stops, inside BaseHttpBean's boolean-status
 * envelope, which supplies status and msg. Each stop reuses the fields of RouteBean's
 * boarding-stop type.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class AllRouteBean extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String routeName;
        /**
         * A primitive int, so a route sent without a number reads as 0.
         */
        private int routeNum;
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

        public List<StationListBean> getStationList() {
            return stationList;
        }

        public void setStationList(List<StationListBean> stationList) {
            this.stationList = stationList;
        }

        /**
         * Adds no fields of its own, so any change to the RouteBean base type changes what each
         * stop here carries.
         */
        public static class StationListBean extends RouteBean.DataBean.GetOnStationBean {
        }
    }
}
