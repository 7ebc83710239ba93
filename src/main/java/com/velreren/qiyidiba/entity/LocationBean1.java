/*
 * Wraps a list of places, each a latitude, longitude, address and detail line, in BaseHttpBean's
 * boolean-status envelope.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class LocationBean1 extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A place: search history rows from the server, or map search results built on the phone.
     */
    public static class ResultBean {
        /**
         * Boxed Double, so a place without coordinates holds null; unboxing it into a double
         * throws NullPointerException, so the value has to be checked before it reaches map code.
         */
        private Double latitude;
        private Double longitude;
        private String address;
        /**
         * A separate string from address; neither has any format enforced here.
         */
        private String addressDetail;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }
    }
}
