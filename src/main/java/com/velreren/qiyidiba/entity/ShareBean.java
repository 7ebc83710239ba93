/*
 * A response carrying what a share needs in data: a link plus a title and a subtitle as plain
 * strings, on top of what BaseHttpBeanNew carries.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class ShareBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is absent; no default link is filled in here.
         */
        private String url;
        private String title;
        private String subtitle;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
