/*
 * Holds the user's balance and one page of balance records, inside BaseHttpBeanNew's numeric-code
 * envelope. The balance is a String while each record amount is an int, so code that adds or
 * compares the two must parse the balance first.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class BalanceBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Balance in fen, as a string of digits.
         */
        private String balance;
        /**
         * Null until set; when present, its rows each carry a type, an amount and a creation time.
         */
        private BalanceRecordListBean balanceRecordList;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public BalanceRecordListBean getBalanceRecordList() {
            return balanceRecordList;
        }

        public void setBalanceRecordList(BalanceRecordListBean balanceRecordList) {
            this.balanceRecordList = balanceRecordList;
        }

        /**
         * One page of balance records.
         */
        public static class BalanceRecordListBean {
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean {
                /**
                 * 1 top-up, 2 payment.
                 */
                private int costType;
                /**
                 * Amount in fen.
                 */
                private int costMoney;
                /**
                 * Kept as the raw string received; this class does no date parsing, so ordering or
                 * formatting is up to the reader.
                 */
                private String createTime;

                /**
                 * Any int the server sends passes through unchecked, and an absent type reads as
                 * 0, which matches neither listed code.
                 */
                public int getCostType() {
                    return costType;
                }

                public void setCostType(int costType) {
                    this.costType = costType;
                }

                /**
                 * Returns the raw fen count, so dividing by 100.0 gives yuan: 1250 becomes 12.50,
                 * while integer division by 100 would drop the fen and give 12.
                 */
                public int getCostMoney() {
                    return costMoney;
                }

                public void setCostMoney(int costMoney) {
                    this.costMoney = costMoney;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
