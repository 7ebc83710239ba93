/*
 * A response whose data holds one release record with an int code, a name string and a download
 * link; data is null when the key is absent.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * Latest passenger app release: the update check compares versionCode, and url is the apk
 * download.
 */
public class VersionBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int versionCode;
        private String versionName;
        private String url;

        /**
         * An int, so a newer release has a larger number (e.g. 12 over 11), and versionName never
         * needs parsing as a string.
         */
        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
