/*
 * Lists routes as bare name and number pairs in BaseHttpBeanNew's numeric-code envelope; it has
 * the same two identifying fields as AllRouteBean's routes but no stops.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class ApplyRouteBean extends BaseHttpBeanNew implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String routeName;
        /**
         * A primitive int, so an entry sent without a number reads as 0.
         */
        private int routeNum;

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
    }
}
