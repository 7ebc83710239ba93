/*
 * Lists paid trips that can still be invoiced, in BaseHttpBean's envelope, each with its order id,
 * creation time, amount paid and start and end stations. The select flag sits on the same object,
 * so ticking rows in a list and collecting the ticked order ids both work on this one list.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class InvoiceOrderBean extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A paid trip that can still be invoiced.
     */
    public static class ResultBean {
        private String orderId;
        private String createTime;
        /**
         * Amount paid in fen.
         */
        private int actualPayment;
        private OriStationBean oriStation;
        private TerStationBean terStation;
        /**
         * Set on the phone when the row is ticked; the server does not send it.
         */
        private boolean select;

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

        /**
         * In fen: two ticked rows of 1200 and 800 sum to 2000 fen, which is 20.00 yuan.
         */
        public int getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(int actualPayment) {
            this.actualPayment = actualPayment;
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

        /**
         * Defaults to false, so every row starts unticked after parsing unless the payload itself
         * sets select.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * This empty subclass and TerStationBean reuse the station fields of RouteBean's origin
         * and terminus types unchanged.
         */
        public static class OriStationBean extends RouteBean.DataBean.OriStationBean {
        }

        public static class TerStationBean extends RouteBean.DataBean.TerStationBean {
        }
    }
}
