/*
 * Profile response: result holds the passenger's nickname, avatar link, gender letter, phone and
 * verification state, built on BaseHttpBean.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

public class UserInfoBean extends BaseHttpBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Uses the same authState codes as the passenger record in the login answer.
     */
    public static class ResultBean {
        private String nickname;
        private String headUrl;
        /**
         * "m" or "f".
         */
        private String gender;
        private String passengerPhone;
        /**
         * 1 not verified, 2 under review, 3 rejected, 4 verified.
         */
        private int authState;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        /**
         * Null when the key is absent, so a comparison should call equals on the literal, as in
         * "m".equals(gender).
         */
        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPassengerPhone() {
            return passengerPhone;
        }

        public void setPassengerPhone(String passengerPhone) {
            this.passengerPhone = passengerPhone;
        }

        /**
         * Stays 0 when the key is absent, which is outside the four codes.
         */
        public int getAuthState() {
            return authState;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }
    }
}
