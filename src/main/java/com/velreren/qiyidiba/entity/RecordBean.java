/*
 * Invoice history response: result is a list of ResultBean, one per invoice already requested. It
 * is built on BaseHttpBean rather than BaseHttpBeanNew, so the list sits under the key result, not
 * data.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class RecordBean extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One invoice already asked for.
     */
    public static class ResultBean {
        private int invoiceId;
        /**
         * 1 electronic, 2 paper.
         */
        private int invoiceType;
        private String invoiceTitle;
        /**
         * Amount in fen.
         */
        private int invoiceValue;
        /**
         * Kept as the server's string; no date parsing happens in this class.
         */
        private String createTime;

        public int getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(int invoiceId) {
            this.invoiceId = invoiceId;
        }

        /**
         * Codes other than 1 and 2 have no meaning given here, and 0 means the key was absent.
         */
        public int getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        /**
         * Fen, so 1500 is 15.00 yuan.
         */
        public int getInvoiceValue() {
            return invoiceValue;
        }

        public void setInvoiceValue(int invoiceValue) {
            this.invoiceValue = invoiceValue;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
