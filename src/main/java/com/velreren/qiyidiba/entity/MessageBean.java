/*
 * Carries one page of messages in BaseHttpBeanNew's numeric-code envelope, each row holding a
 * heading, subheading, optional picture address and the address opened on tap.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class MessageBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of messages.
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
            private String head;
            /**
             * Plain text shown under head; nothing here limits its length.
             */
            private String subhead;
            /**
             * Empty when the message has no picture.
             */
            private String picUrl;
            /**
             * Page opened when the message is tapped.
             */
            private String url;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            /**
             * An empty string marks no picture, but a row missing the field holds null, so a check
             * needs to treat both alike; calling isEmpty alone would throw on null.
             */
            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            /**
             * Returned as sent; this class does not check that it is a well-formed address.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
