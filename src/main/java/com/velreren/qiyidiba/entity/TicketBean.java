/*
 * Monthly ticket history: result lists the records of top-ups and fares paid, each with a type
 * code, an amount and a time string.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class TicketBean extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One monthly-ticket record.
     */
    public static class ResultBean {
        /**
         * 1 top-up, other values a fare paid.
         */
        private int costType;
        /**
         * Amount in yuan, shown as it is, like the monthly ticket's balance.
         */
        private double cost;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        private String costTime;

        public int getCostType() {
            return costType;
        }

        public void setCostType(int costType) {
            this.costType = costType;
        }

        /**
         * Yuan as a double, e.g. 30.5, not fen like the int amounts of the invoice records.
         */
        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }
    }
}
