/*
 * Holds a wallet snapshot inside a ResultBean reached through getResult, with the outer class
 * extending BaseHttpBean. The result bundles three nested records (an integral record, a user
 * balance and a monthly ticket) plus a voucher count. Each nested record carries its own
 * appUserId. All values are stored and returned unchanged, with no arithmetic or consistency
 * checks between them.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class WalletBean extends BaseHttpBean implements Serializable {

    /**
     * Null until setResult is called.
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
         * Each nested record may be null independently of the others; only the int voucher count
         * always has a value, defaulting to 0.
         */
        private IntegralBean integral;

        /**
         * The field keeps a leading capital while its accessors are getVoucherCount and
         * setVoucherCount. Renaming it changes the serialized field name, so previously serialized
         * ResultBean data would no longer fill it.
         */
        private int VoucherCount;
        private UserBalanceBean userBalance;
        private MonthlyTicketBean monthlyTicket;

        public IntegralBean getIntegral() {
            return integral;
        }

        public void setIntegral(IntegralBean integral) {
            this.integral = integral;
        }
        public int getVoucherCount() {
            return VoucherCount;
        }

        public void setVoucherCount(int VoucherCount) {
            this.VoucherCount = VoucherCount;
        }

        public UserBalanceBean getUserBalance() {
            return userBalance;
        }

        public void setUserBalance(UserBalanceBean userBalance) {
            this.userBalance = userBalance;
        }

        public MonthlyTicketBean getMonthlyTicket() {
            return monthlyTicket;
        }

        public void setMonthlyTicket(MonthlyTicketBean monthlyTicket) {
            this.monthlyTicket = monthlyTicket;
        }

        /**
         * Groups a monthly ticket's counts, remaining days, year and month; nothing checks that
         * month lies in 1 to 12 or that leftDays is non-negative.
         */
        public static class MonthlyTicketBean implements Serializable {

            /**
             * appUserId is repeated in each nested record and is not compared with the others, so
             * the records can disagree.
             */
            private int appUserId;
            private int leftDays;
            private int month;
            private int monthlyTicketNum;
            /**
             * The only double in the wallet; every other amount is an int.
             */
            private double ticketBalance;
            private String ticketName;
            private int year;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public int getLeftDays() {
                return leftDays;
            }

            public void setLeftDays(int leftDays) {
                this.leftDays = leftDays;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getMonthlyTicketNum() {
                return monthlyTicketNum;
            }

            public void setMonthlyTicketNum(int monthlyTicketNum) {
                this.monthlyTicketNum = monthlyTicketNum;
            }

            public double getTicketBalance() {
                return ticketBalance;
            }

            public void setTicketBalance(double ticketBalance) {
                this.ticketBalance = ticketBalance;
            }

            public String getTicketName() {
                return ticketName;
            }

            public void setTicketName(String ticketName) {
                this.ticketName = ticketName;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }
        }

        /**
         * balanceNum and countBalance are stored independently; no code here keeps one equal to or
         * bounded by the other.
         */
        public static class UserBalanceBean implements Serializable {

            private int appUserId;
            private int balanceNum;
            private int countBalance;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public int getBalanceNum() {
                return balanceNum;
            }

            public void setBalanceNum(int balanceNum) {
                this.balanceNum = balanceNum;
            }

            public int getCountBalance() {
                return countBalance;
            }

            public void setCountBalance(int countBalance) {
                this.countBalance = countBalance;
            }
        }

        /**
         * integralNum and totalIntegral are likewise independent ints, so a caller that needs one
         * not to exceed the other must check it.
         */
        public static class IntegralBean implements Serializable {

            private int appUserId;
            private int integralNum;
            private int totalIntegral;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public int getIntegralNum() {
                return integralNum;
            }

            public void setIntegralNum(int integralNum) {
                this.integralNum = integralNum;
            }

            public int getTotalIntegral() {
                return totalIntegral;
            }

            public void setTotalIntegral(int totalIntegral) {
                this.totalIntegral = totalIntegral;
            }
        }



    }
}
