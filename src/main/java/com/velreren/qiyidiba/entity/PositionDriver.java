/*
 * Wraps one coordinate pair in BaseHttpBean's boolean-status envelope.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * Last reported position of the car with the given plate.
 */
public class PositionDriver extends BaseHttpBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Primitive doubles, so a missing coordinate reads as 0.0, a point in the Gulf of Guinea;
         * the status needs checking before the pair is plotted, because a zero pair looks like a
         * real position.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
