package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of psg/appuser/login. data carries the passenger, their saved places and commute routes,
 * and the order still in progress (null when there is none).
 */
public class UserBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private PassengerBean passenger;
        private OrdersBean orders;
        private WorkBean work;
        private GoOffWorkBean goOffWork;
        private List<UsualAddressBean> usualAddress;
        /** The passenger's token, which the raw uploads send as their psgtoken header. */
        private String psgToken;

        public String getPsgToken() {
            return psgToken;
        }

        public PassengerBean getPassenger() {
            return passenger;
        }

        public void setPassenger(PassengerBean passenger) {
            this.passenger = passenger;
        }

        public OrdersBean getOrders() {
            return orders;
        }

        public void setOrders(OrdersBean orders) {
            this.orders = orders;
        }

        public WorkBean getWork() {
            return work;
        }

        public void setWork(WorkBean work) {
            this.work = work;
        }

        public GoOffWorkBean getGoOffWork() {
            return goOffWork;
        }

        public void setGoOffWork(GoOffWorkBean goOffWork) {
            this.goOffWork = goOffWork;
        }

        public List<UsualAddressBean> getUsualAddress() {
            return usualAddress;
        }

        public void setUsualAddress(List<UsualAddressBean> usualAddress) {
            this.usualAddress = usualAddress;
        }

        public static class PassengerBean {
            private int appUserId;
            private String passengerPhone;
            /**
             * 1 not verified, 2 under review, 3 rejected, 4 verified.
             */
            private int authState;
            private String headUrl;
            private String nickname;

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public String getPassengerPhone() {
                return passengerPhone;
            }

            public void setPassengerPhone(String passengerPhone) {
                this.passengerPhone = passengerPhone;
            }

            public int getAuthState() {
                return authState;
            }

            public void setAuthState(int authState) {
                this.authState = authState;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * The order in progress. The login screens pass it on as JSON to the order screens, which
         * parse it back into this class. The fields of OrderDetailBean.DataBean, plus the route.
         */
        public static class OrdersBean extends OrderDetailBean.DataBean {
            private int route;

            public int getRoute() {
                return route;
            }

            public void setRoute(int route) {
                this.route = route;
            }
        }

        /**
         * Stored as JSON under the workBean preference and read back as
         * ToFromWorkBean.ResultBean.WorkBean too, so it has that class's fields.
         */
        public static class WorkBean extends ToFromWorkBean.ResultBean.WorkBean {
        }

        /**
         * Stored as JSON under the goOffWorkBean preference and read back as
         * ToFromWorkBean.ResultBean.GoOffWorkBean too, so it has that class's fields.
         */
        public static class GoOffWorkBean extends ToFromWorkBean.ResultBean.GoOffWorkBean {
        }

        public static class UsualAddressBean {
            /**
             * 1 home, 2 company.
             */
            private int addressType;
            private String address;
            private double latitude;
            private double longitude;

            public int getAddressType() {
                return addressType;
            }

            public void setAddressType(int addressType) {
                this.addressType = addressType;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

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
}
