/*
 * A response whose result holds one station's photo link as a string, built on BaseHttpBean;
 * result is null when the key is absent.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class StationInfoBean extends BaseHttpBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String stationPhotoUrl;

        public String getStationPhotoUrl() {
            return stationPhotoUrl;
        }

        public void setStationPhotoUrl(String stationPhotoUrl) {
            this.stationPhotoUrl = stationPhotoUrl;
        }
    }
}
