/*
 * Holds two saved route records for one user, one under goOffWork and one under work, inside a
 * ResultBean reached through getResult. The outer class extends BaseHttpBean, and every nested
 * type is Serializable. GoOffWorkBean and WorkBean declare the same ten fields with the same
 * accessors, yet stay distinct types. Code that handles both must therefore be written twice or
 * must copy fields across by hand. Nothing validates or derives values; each getter returns what
 * was last set.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class ToFromWorkBean extends BaseHttpBean implements Serializable {

    /**
     * Null until setResult is called; read it through getResult and check for null before
     * descending.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        /**
         * Either record may be null independently, so a result can carry a work route without a
         * go-off-work route, or the reverse.
         */
        private GoOffWorkBean goOffWork;

        private WorkBean work;

        public GoOffWorkBean getGoOffWork() {
            return goOffWork;
        }

        public void setGoOffWork(GoOffWorkBean goOffWork) {
            this.goOffWork = goOffWork;
        }

        public WorkBean getWork() {
            return work;
        }

        public void setWork(WorkBean work) {
            this.work = work;
        }

        /**
         * Mirrors WorkBean field for field; a change to one, such as adding a field, must also be
         * made in the other if both records are to stay alike.
         */
        public static class GoOffWorkBean implements Serializable {
            /**
             * Every int field defaults to 0 when unset, so a 0 station or route number is
             * indistinguishable from a missing one.
             */
            private int collectionNum;
            private int appUserId;
            /**
             * The name strings start null and are stored exactly as set.
             */
            private String endName;
            private int endStation;
            /**
             * Kept as a raw String; no date format is parsed or enforced here, so ordering by it
             * is only textual.
             */
            private String modifyTime;
            private String routeName;
            private int routeNum;
            private String startName;
            private int startStation;
            /**
             * An unconstrained int; no range or set of allowed values is checked.
             */
            private int type;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public int getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(int collectionNum) {
                this.collectionNum = collectionNum;
            }

            public String getEndName() {
                return endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
            }

            public int getEndStation() {
                return endStation;
            }

            public void setEndStation(int endStation) {
                this.endStation = endStation;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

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

            public String getStartName() {
                return startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public int getStartStation() {
                return startStation;
            }

            public void setStartStation(int startStation) {
                this.startStation = startStation;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Same shape as GoOffWorkBean; the two differ only by which ResultBean field holds them.
         */
        public static class WorkBean implements Serializable {
            /**
             * Ints default to 0 and Strings to null when a value is never set.
             */
            private int collectionNum;
            private int appUserId;
            private String endName;
            private int endStation;
            /**
             * A plain String with no parsing, like the matching field in GoOffWorkBean.
             */
            private String modifyTime;
            private String routeName;
            private int routeNum;
            private String startName;
            private int startStation;
            /**
             * Stored as given; any meaning of particular values is left to the code that reads it.
             */
            private int type;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }
            public int getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(int collectionNum) {
                this.collectionNum = collectionNum;
            }

            public String getEndName() {
                return endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
            }

            public int getEndStation() {
                return endStation;
            }

            public void setEndStation(int endStation) {
                this.endStation = endStation;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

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

            public String getStartName() {
                return startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public int getStartStation() {
                return startStation;
            }

            public void setStartStation(int startStation) {
                this.startStation = startStation;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
