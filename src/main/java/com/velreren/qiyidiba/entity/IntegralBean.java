/*
 * Carries one page of points records in BaseHttpBeanNew's numeric-code envelope, each row holding
 * a type code, a point value and a creation time.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class IntegralBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of points records.
     */
    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            /**
             * 1 to 3 earn points, 4 and others spend them.
             */
            private int integralType;
            /**
             * Kept exactly as sent; this class does not tie the value's sign to integralType, so
             * whether a spend reads as positive or negative depends on what the sender puts here.
             */
            private int integralValue;
            /**
             * Raw string as received; it is not parsed here.
             */
            private String createTime;

            /**
             * An absent type reads as 0, and any code the server sends passes through without a
             * range check.
             */
            public int getIntegralType() {
                return integralType;
            }

            public void setIntegralType(int integralType) {
                this.integralType = integralType;
            }

            public int getIntegralValue() {
                return integralValue;
            }

            public void setIntegralValue(int integralValue) {
                this.integralValue = integralValue;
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
