/*
 * Holds one order in BaseHttpBeanNew's numeric-code envelope: its id and state, payment time,
 * plate, boarding stop number, seats, baggage and fare, the start and end stations, and, once a
 * driver is assigned, the driver and car. The plate appears both on the order and in CarBean.
 */
package com.velreren.qiyidiba.entity;

import java.io.Serializable;

/**
 * One order, as placed or as looked up by id.
 */
public class OrderDetailBean extends BaseHttpBeanNew implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        /**
         * 1 waiting, 2 driver on the way, 3 riding, 4 arrived, 6 and 10 closed, 9 cancelled.
         */
        private int orderState;
        /**
         * Null until the fare is paid.
         */
        private String payTime;
        private String vehicleNo;
        /**
         * Station number of the boarding stop.
         */
        private int origin;
        /**
         * seats and baggage are plain ints with no range check, reading 0 when absent.
         */
        private int seats;
        private int baggage;
        /**
         * Fare in fen.
         */
        private int sumDue;
        private OriStationBean oriStation;
        private TerStationBean terStation;
        /**
         * Null until a driver takes the order, as is car.
         */
        private DriverBean driver;
        private CarBean car;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Closed has two codes, 6 and 10, so a test for a closed order must check both; an unknown
         * code, or 0 when unset, matches none of the listed states.
         */
        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        /**
         * An unpaid order is told by a null test on this value, not by an empty-string test.
         */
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

        /**
         * 1550 fen is 15.50 yuan when divided by 100.0; integer division by 100 would give 15 and
         * drop the fen.
         */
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

        /**
         * Calling getDriver().getScore() before a driver is assigned throws NullPointerException,
         * so driver and car need null checks before their fields are read.
         */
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

        /**
         * This empty subclass and TerStationBean carry exactly the fields of RouteBean's origin
         * and terminus types.
         */
        public static class OriStationBean extends RouteBean.DataBean.OriStationBean {
        }

        public static class TerStationBean extends RouteBean.DataBean.TerStationBean {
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

            /**
             * Half-star rounding of 4.3 goes 4.3 times 2 is 8.6, which rounds to 9, and 9 halved
             * is 4.5 stars.
             */
            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }

        /**
         * Its vehicleNo repeats the order's own vehicleNo; nothing here keeps the two equal.
         */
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
}
