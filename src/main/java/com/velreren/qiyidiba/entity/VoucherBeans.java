package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class VoucherBeans extends BaseHttpBeanNew implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int voucherNum;
        /**
         * 1 money off, 2 discount, 3 seats, anything else a free ride.
         */
        private int type;
        /**
         * Money off in fen (type 1).
         */
        private int amount;
        /**
         * Fraction of the fare paid (type 2), e.g. 0.85.
         */
        private double discount;
        /**
         * Seats covered (type 3).
         */
        private int seats;
        /**
         * Least fare in fen the voucher applies to.
         */
        private int threshold;
        /**
         * Null when the voucher is good on every route.
         */
        private String routeName;
        /**
         * 1 workdays, 2 weekends, other values every day; null when not limited by day.
         */
        private Integer useDay;
        /**
         * useTimeStart, useTimeEnd and failureTime are yyyy-MM-dd HH:mm:ss; the two use times are
         * null when not limited by hour.
         */
        private String useTimeStart;
        private String useTimeEnd;
        private String failureTime;

        public int getVoucherNum() {
            return voucherNum;
        }

        public void setVoucherNum(int voucherNum) {
            this.voucherNum = voucherNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getSeats() {
            return seats;
        }

        public void setSeats(int seats) {
            this.seats = seats;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public Integer getUseDay() {
            return useDay;
        }

        public void setUseDay(Integer useDay) {
            this.useDay = useDay;
        }

        public String getUseTimeStart() {
            return useTimeStart;
        }

        public void setUseTimeStart(String useTimeStart) {
            this.useTimeStart = useTimeStart;
        }

        public String getUseTimeEnd() {
            return useTimeEnd;
        }

        public void setUseTimeEnd(String useTimeEnd) {
            this.useTimeEnd = useTimeEnd;
        }

        public String getFailureTime() {
            return failureTime;
        }

        public void setFailureTime(String failureTime) {
            this.failureTime = failureTime;
        }
    }
}
