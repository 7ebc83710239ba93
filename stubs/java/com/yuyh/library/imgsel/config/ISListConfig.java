// Stand-in for the image selector's ISListConfig: how the picker looks and how many images it
// lets the user choose.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {

    public boolean multiSelect;
    public boolean rememberSelected;
    public int btnBgColor;
    public int btnTextColor;
    public int statusBarColor;
    public int backResId;
    public String title;
    public int titleColor;
    public int titleBgColor;
    /**
     * Crop and camera settings are kept as given. The stand-in picker offers no camera and, as
     * the library does for gallery picks in multi-select mode, returns images uncropped.
     */
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public boolean needCrop;
    public boolean needCamera;
    public int maxNum;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        btnBgColor = builder.btnBgColor;
        btnTextColor = builder.btnTextColor;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        needCrop = builder.needCrop;
        needCamera = builder.needCamera;
        maxNum = builder.maxNum;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private boolean rememberSelected;
        private int btnBgColor = 0xFF00C78E;
        private int btnTextColor = 0xFFFFFFFF;
        private int statusBarColor = 0xFF000000;
        private int backResId;
        private String title = "图片";
        private int titleColor = 0xFFFFFFFF;
        private int titleBgColor = 0xFF333333;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;
        private boolean needCrop;
        private boolean needCamera;
        private int maxNum = 9;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /** Starts the next pick with the images chosen last time already selected. */
        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /** The most images a multi-select pick may return. */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
