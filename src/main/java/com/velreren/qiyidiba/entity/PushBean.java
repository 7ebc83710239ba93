/*
 * A push message as a tree of nested objects. PushBean holds one ExtraBean, which holds one
 * PushInfoBean: the event name is in pushType and, depending on the event, it may also carry a
 * driver, a car, an order detail, a url or a bubble text. Anything missing from the JSON stays
 * null, or 0 for the int fields. Most nested classes add no fields and extend classes of
 * OrderDetailBean.DataBean or RouteBean.DataBean, so the shape parsed here follows those classes
 * and changes with them. The driver and car keys inside the order detail are the only renamed
 * keys.
 */
package com.velreren.qiyidiba.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A push message. Each value of its extra map is the JSON of one PushInfoBean; pushType names the
 * event (matchOrder, handleOrder, getInCar, arrive, notInCar, arriveStation, backpush,
 * closeOrder).
 */
public class PushBean {
    /**
     * Null when the message has no extra object, so readers need null checks as they step down
     * through getExtra and getPushInfo.
     */
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public static class ExtraBean {
        /**
         * One payload per message; the fields of every event type sit side by side in
         * PushInfoBean.
         */
        private PushInfoBean pushInfo;

        public PushInfoBean getPushInfo() {
            return pushInfo;
        }

        public void setPushInfo(PushInfoBean pushInfo) {
            this.pushInfo = pushInfo;
        }

        /**
         * driver and car come with matchOrder/handleOrder; orderDetail with the later events; url
         * with backpush.
         */
        public static class PushInfoBean {
            /**
             * Null if the key is absent, and a switch on a null String throws
             * NullPointerException, so check it before switching on it.
             */
            private String pushType;
            private String url;
            private String bubble;
            /**
             * These are the payload's own top-level driver and car keys, separate from the driverX
             * and carX inside orderDetail; each is null when its event leaves it out.
             */
            private DriverBean driver;
            private CarBean car;
            private OrderDetailBean orderDetail;

            public String getPushType() {
                return pushType;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getBubble() {
                return bubble;
            }

            public void setBubble(String bubble) {
                this.bubble = bubble;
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

            public OrderDetailBean getOrderDetail() {
                return orderDetail;
            }

            public void setOrderDetail(OrderDetailBean orderDetail) {
                this.orderDetail = orderDetail;
            }

            /**
             * Declares its own three fields instead of reusing the order detail's driver class, so
             * the two driver shapes can differ.
             */
            public static class DriverBean {
                private String driverName;
                private String driverUrl;
                /**
                 * Average rating out of 5; the order screens round it to half stars.
                 */
                private double score;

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
                 * Stays 0.0 when the key is absent, which reads the same as a real zero rating.
                 */
                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }
            }

            /**
             * Declares nothing, so every field it parses is inherited from the order detail's car
             * class; Gson includes superclass fields when it reads JSON.
             */
            public static class CarBean extends com.velreren.qiyidiba.entity.OrderDetailBean.DataBean.CarBean {
            }

            /**
             * driverX and carX are the JSON keys driver and car; the X keeps their classes apart
             * from PushInfoBean's own DriverBean and CarBean.
             */
            public static class OrderDetailBean {
                private String orderId;
                private String payTime;
                private int seats;
                private int baggage;
                /**
                 * Fare in fen.
                 */
                private int sumDue;
                private OriStationBean oriStation;
                private TerStationBean terStation;
                /**
                 * Without this name Gson would look for a driverX key, find none, and leave the
                 * field null.
                 */
                @SerializedName("driver")
                private DriverBeanX driverX;
                /**
                 * Same for car: the JSON key is car, while the field is named carX.
                 */
                @SerializedName("car")
                private CarBeanX carX;
                /**
                 * The route and the boarding station's number.
                 */
                private int route;
                private int origin;

                /**
                 * route and origin have getters only; Gson writes them directly to the fields, so
                 * no code can set them through this class after parsing.
                 */
                public int getRoute() {
                    return route;
                }

                public int getOrigin() {
                    return origin;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getPayTime() {
                    return payTime;
                }

                public void setPayTime(String payTime) {
                    this.payTime = payTime;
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
                 * Fen, so 2350 is 23.50 yuan.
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

                public DriverBeanX getDriverX() {
                    return driverX;
                }

                public void setDriverX(DriverBeanX driverX) {
                    this.driverX = driverX;
                }

                public CarBeanX getCarX() {
                    return carX;
                }

                public void setCarX(CarBeanX carX) {
                    this.carX = carX;
                }

                /**
                 * Takes stationName from the route's origin class, so renaming that field in
                 * RouteBean changes what is read here.
                 */
                public static class OriStationBean extends RouteBean.DataBean.OriStationBean {
                }

                /**
                 * Gets the same stationName, because RouteBean's terminal class extends its origin
                 * class.
                 */
                public static class TerStationBean extends RouteBean.DataBean.TerStationBean {
                }

                /**
                 * Inherits every field from the order detail's driver class, not from
                 * PushInfoBean.DriverBean.
                 */
                public static class DriverBeanX extends com.velreren.qiyidiba.entity.OrderDetailBean.DataBean.DriverBean {
                }

                /**
                 * Reuses the order detail's car class, as PushInfoBean.CarBean does, so both car
                 * shapes are the same.
                 */
                public static class CarBeanX extends com.velreren.qiyidiba.entity.OrderDetailBean.DataBean.CarBean {
                }
            }
        }
    }
}
