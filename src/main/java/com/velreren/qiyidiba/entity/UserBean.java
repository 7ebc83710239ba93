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
         * parse it back into this class.
         */
        public static class OrdersBean {
            private String orderId;
            /**
             * 1 waiting for a driver, 2 driver on the way, 3 riding, 4 arrived; payTime stays null
             * until paid.
             */
            private int orderState;
            private String payTime;
            private String vehicleNo;
            private int route;
            private int origin;
            private int seats;
            private int baggage;
            /**
             * Fare in fen.
             */
            private int sumDue;
            private OriStationBean oriStation;
            private TerStationBean terStation;
            private DriverBean driver;
            private CarBean car;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getOrderState() {
                return orderState;
            }

            public void setOrderState(int orderState) {
                this.orderState = orderState;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getVehicleNo() {
                return vehicleNo;
            }

            public void setVehicleNo(String vehicleNo) {
                this.vehicleNo = vehicleNo;
            }

            public int getRoute() {
                return route;
            }

            public void setRoute(int route) {
                this.route = route;
            }

            public int getOrigin() {
                return origin;
            }

            public void setOrigin(int origin) {
                this.origin = origin;
            }

            public int getSeats() {
                return seats;
            }

            public void setSeats(int seats) {
                this.seats = seats;
            }

            public int getBaggage() {
                return baggage;
            }

            public void setBaggage(int baggage) {
                this.baggage = baggage;
            }

            public int getSumDue() {
                return sumDue;
            }

            public void setSumDue(int sumDue) {
                this.sumDue = sumDue;
            }

            public OriStationBean getOriStation() {
                return oriStation;
            }

            public void setOriStation(OriStationBean oriStation) {
                this.oriStation = oriStation;
            }

            public TerStationBean getTerStation() {
                return terStation;
            }

            public void setTerStation(TerStationBean terStation) {
                this.terStation = terStation;
            }

            public DriverBean getDriver() {
                return driver;
            }

            public void setDriver(DriverBean driver) {
                this.driver = driver;
            }

            public CarBean getCar() {
                return car;
            }

            public void setCar(CarBean car) {
                this.car = car;
            }

            public static class OriStationBean {
                private String stationName;

                public String getStationName() {
                    return stationName;
                }

                public void setStationName(String stationName) {
                    this.stationName = stationName;
                }
            }

            public static class TerStationBean {
                private String stationName;

                public String getStationName() {
                    return stationName;
                }

                public void setStationName(String stationName) {
                    this.stationName = stationName;
                }
            }

            public static class DriverBean {
                private int driverId;
                private String driverName;
                private String driverUrl;
                /**
                 * Average rating out of 5; the order screens round it to half stars.
                 */
                private double score;

                public int getDriverId() {
                    return driverId;
                }

                public void setDriverId(int driverId) {
                    this.driverId = driverId;
                }

                public String getDriverName() {
                    return driverName;
                }

                public void setDriverName(String driverName) {
                    this.driverName = driverName;
                }

                public String getDriverUrl() {
                    return driverUrl;
                }

                public void setDriverUrl(String driverUrl) {
                    this.driverUrl = driverUrl;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }
            }

            public static class CarBean {
                private String vehicleNo;
                private String vehicleColor;
                private String brand;
                private String model;

                public String getVehicleNo() {
                    return vehicleNo;
                }

                public void setVehicleNo(String vehicleNo) {
                    this.vehicleNo = vehicleNo;
                }

                public String getVehicleColor() {
                    return vehicleColor;
                }

                public void setVehicleColor(String vehicleColor) {
                    this.vehicleColor = vehicleColor;
                }

                public String getBrand() {
                    return brand;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }

                public String getModel() {
                    return model;
                }

                public void setModel(String model) {
                    this.model = model;
                }
            }
        }

        /**
         * Stored as JSON under the workBean preference and read back as
         * ToFromWorkBean.ResultBean.WorkBean too, so its fields must stay the same as that
         * class's.
         */
        public static class WorkBean {
            private int collectionNum;
            private int appUserId;
            private String endName;
            private int endStation;
            private String modifyTime;
            private String routeName;
            private int routeNum;
            private String startName;
            private int startStation;
            private int type;

            public int getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(int collectionNum) {
                this.collectionNum = collectionNum;
            }

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public String getEndName() {
                return endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
            }

            public int getEndStation() {
                return endStation;
            }

            public void setEndStation(int endStation) {
                this.endStation = endStation;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getRouteName() {
                return routeName;
            }

            public void setRouteName(String routeName) {
                this.routeName = routeName;
            }

            public int getRouteNum() {
                return routeNum;
            }

            public void setRouteNum(int routeNum) {
                this.routeNum = routeNum;
            }

            public String getStartName() {
                return startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public int getStartStation() {
                return startStation;
            }

            public void setStartStation(int startStation) {
                this.startStation = startStation;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Stored as JSON under the goOffWorkBean preference and read back as
         * ToFromWorkBean.ResultBean.GoOffWorkBean too, so its fields must stay the same as that
         * class's.
         */
        public static class GoOffWorkBean {
            private int collectionNum;
            private int appUserId;
            private String endName;
            private int endStation;
            private String modifyTime;
            private String routeName;
            private int routeNum;
            private String startName;
            private int startStation;
            private int type;

            public int getCollectionNum() {
                return collectionNum;
            }

            public void setCollectionNum(int collectionNum) {
                this.collectionNum = collectionNum;
            }

            public int getAppUserId() {
                return appUserId;
            }

            public void setAppUserId(int appUserId) {
                this.appUserId = appUserId;
            }

            public String getEndName() {
                return endName;
            }

            public void setEndName(String endName) {
                this.endName = endName;
            }

            public int getEndStation() {
                return endStation;
            }

            public void setEndStation(int endStation) {
                this.endStation = endStation;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getRouteName() {
                return routeName;
            }

            public void setRouteName(String routeName) {
                this.routeName = routeName;
            }

            public int getRouteNum() {
                return routeNum;
            }

            public void setRouteNum(int routeNum) {
                this.routeNum = routeNum;
            }

            public String getStartName() {
                return startName;
            }

            public void setStartName(String startName) {
                this.startName = startName;
            }

            public int getStartStation() {
                return startStation;
            }

            public void setStartStation(int startStation) {
                this.startStation = startStation;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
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
