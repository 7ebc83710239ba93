/*
 * Carries one invoice request in BaseHttpBean's boolean-status envelope: its id, kind, title,
 * taxpayer, content, amount, remark, delivery fields and creation time. Which delivery fields hold
 * values depends on invoiceType, so readers choose fields by that code rather than by testing each
 * for null.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class InvoiceDetailBean extends BaseHttpBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * An invoice as it was asked for: electronic ones carry email, paper ones contact, contactNum
     * and contactAddress.
     */
    public static class ResultBean {
        /**
         * A primitive int, so a reply without an id reads as 0.
         */
        private int invoiceId;
        /**
         * 1 electronic, 2 paper.
         */
        private int invoiceType;
        /**
         * 1 company, 2 person.
         */
        private int invoiceTitleType;
        private String invoiceTitle;
        private String taxpayer;
        private String invoiceContent;
        /**
         * Amount in fen.
         */
        private int invoiceValue;
        /**
         * Free text; it stays null when the reply leaves it out.
         */
        private String remark;
        /**
         * Only electronic invoices are described as carrying it, but nothing here enforces that,
         * so a paper invoice may leave it null.
         */
        private String email;
        /**
         * contact, contactNum and contactAddress go together for a paper invoice; this class does
         * not check that all three are present.
         */
        private String contact;
        private String contactNum;
        private String contactAddress;
        /**
         * Raw string as received; it is not parsed here.
         */
        private String createTime;

        public int getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(int invoiceId) {
            this.invoiceId = invoiceId;
        }

        /**
         * Returns the kind code as sent; a value outside the listed codes, or 0 when absent,
         * passes through unchecked.
         */
        public int getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public int getInvoiceTitleType() {
            return invoiceTitleType;
        }

        public void setInvoiceTitleType(int invoiceTitleType) {
            this.invoiceTitleType = invoiceTitleType;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getTaxpayer() {
            return taxpayer;
        }

        public void setTaxpayer(String taxpayer) {
            this.taxpayer = taxpayer;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        /**
         * Held in fen as an int, so 3600 means 36.00 yuan; the int range caps one amount at
         * 2147483647 fen, about 21.47 million yuan.
         */
        public int getInvoiceValue() {
            return invoiceValue;
        }

        public void setInvoiceValue(int invoiceValue) {
            this.invoiceValue = invoiceValue;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactNum() {
            return contactNum;
        }

        public void setContactNum(String contactNum) {
            this.contactNum = contactNum;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public void setContactAddress(String contactAddress) {
            this.contactAddress = contactAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
