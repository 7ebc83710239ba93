/*
 * Trip list response: data holds one page whose rows are the trips. Each row has its order id,
 * creation time, start and end names, a state code, and the pay and rating times. The two nullable
 * times show how far a trip went: a set payTime means it was paid, and a set scoreTime means the
 * driver was rated.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class TravelBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of the trip list, newest first.
     */
    public static class DataBean {
        /**
         * Null when the key is absent, so check it before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String orderId;
            private String createTime;
            private String originName;
            private String terminalName;
            /**
             * Stays 0 when the key is absent; the codes are not given a meaning here.
             */
            private int orderState;
            /**
             * Null until paid.
             */
            private String payTime;
            /**
             * Null until the driver is rated.
             */
            private String scoreTime;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getOriginName() {
                return originName;
            }

            public void setOriginName(String originName) {
                this.originName = originName;
            }

            public String getTerminalName() {
                return terminalName;
            }

            public void setTerminalName(String terminalName) {
                this.terminalName = terminalName;
            }

            public int getOrderState() {
                return orderState;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }

            /**
             * A missing key and a JSON null both leave it null, so test for null rather than for
             * an empty string.
             */
            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            /**
             * Tested the same way as payTime.
             */
            public String getScoreTime() {
                return scoreTime;
            }

            public void setScoreTime(String scoreTime) {
                this.scoreTime = scoreTime;
            }
        }
    }
}
