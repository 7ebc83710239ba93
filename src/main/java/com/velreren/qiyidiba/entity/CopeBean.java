/*
 * Wraps a single DataBean in BaseHttpBeanNew's numeric-code envelope, so the inherited code is
 * what tells whether title and htmlUrl are usable.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * A text page (agreement, guide, rules): its title and the address of its HTML.
 */
public class CopeBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        /**
         * Only the address is held, not the page body, so the HTML must be loaded from it
         * separately.
         */
        private String htmlUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }
    }
}
