/*
 * Carries a price-calculation result: the outer object, which extends BaseHttpBeanNew and is
 * Serializable, wraps one nested DataBean reached through getData. DataBean is a flat holder of
 * numbers and two names. No method computes or checks anything, so every value reads back exactly
 * as it was last set.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class CountPriceBean extends BaseHttpBeanNew implements Serializable {

    /**
     * Null until setData is called, so callers must check getData before reading any DataBean
     * field.
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created on its own and attached later with setData.
     */
    public static class DataBean {

        /**
         * The int fields default to 0, so an unset amount or mileage cannot be told apart from a
         * real zero.
         */
        private int endMile;
        /**
         * The only double field; every amount below is an int, so values set into them carry no
         * fractional part.
         */
        private double distance;
        private int startMile;
        private int price;
        private int voucherAmount;
        private int sumDue;
        private int seats;
        private int actualNeed;
        private int actualPayment;
        private int discountPrice;
        /**
         * Both names start null and are stored without trimming or validation.
         */
        private String originName;
        private String terminalName;

        public int getEndMile() {
            return endMile;
        }

        public void setEndMile(int endMile) {
            this.endMile = endMile;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getStartMile() {
            return startMile;
        }

        public void setStartMile(int startMile) {
            this.startMile = startMile;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getVoucherAmount() {
            return voucherAmount;
        }

        public void setVoucherAmount(int voucherAmount) {
            this.voucherAmount = voucherAmount;
        }

        public int getSumDue() {
            return sumDue;
        }

        public void setSumDue(int sumDue) {
            this.sumDue = sumDue;
        }

        public int getSeats() {
            return seats;
        }

        public void setSeats(int seats) {
            this.seats = seats;
        }

        public int getActualNeed() {
            return actualNeed;
        }

        public void setActualNeed(int actualNeed) {
            this.actualNeed = actualNeed;
        }

        public int getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(int actualPayment) {
            this.actualPayment = actualPayment;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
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
    }
}
