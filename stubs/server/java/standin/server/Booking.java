// Part of the server stand-in (see StandInServer): finding a route, booking seats and the ride.
// Endpoints: psg/searchHistory/list|save, plf/route/getMatched, psg/applyRoute/apply, plf/route/allSta,
// plf/route/stations, plf/station/stationInfo, psg/order/countPrice, psg/order/refer (new order, or
// resubmit by orderId), psg/order/cancel, rglt/positionDriver/position.
//
// Driver commands (the stand-in plays the drivers): POST /QiyiCar/standin/driver/<command> with orderId=<id>
//   accept        order 1 -> 2, a free driver and car take it; push "handleOrder" (driver, car, orderDetail)
//   move          the car drives half way toward its next stop (boarding station, or the terminal when riding); no push
//   arriveStation the car is at the boarding station; push "arriveStation" (arriveTime)
//   pickUp        order 2 -> 3; push "getInCar" (orderDetail)
//   missing       the passenger did not board: order 2 -> 6 (closed); push "notInCar" (orderDetail)
//   arrive        order 3 -> 4 (unpaid until paid), the car is at the terminal; push "arrive" (orderDetail)
//   close         order 1-3 -> 10 (closed); push "closeOrder" (orderId)
// Each push goes to the device token the passenger sent at login; the answer is {code, msg, data: order}.
// POST /QiyiCar/standin/backpush with title, url (and text) broadcasts a "backpush" message to every
// passenger with a device token.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Booking {
    private final StandInServer server;
    /** Search history per passenger, newest first. */
    private final Map<Integer, List<StandInServer.Address>> history = new HashMap<>();
    /** Route applications and suggestions, as sent. */
    final List<Map<String, String>> applications = new ArrayList<>();
    /** Where each car is, by vehicleNo: {latitude, longitude}. */
    private final Map<String, double[]> positions = new HashMap<>();
    private int nextOrder = 1;

    private Booking(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        new Booking(server).add();
    }


    private void add() {
        server.handle("psg/searchHistory/list", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            List<StandInServer.Address> list = history.get(a.passenger.appUserId);
            return StandInServer.result(true, "成功", list == null ? new ArrayList<>() : list);
        });

        server.handle("psg/searchHistory/save", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            if (req.str("address") == null || req.dbl("latitude") == null || req.dbl("longitude") == null) {
                return StandInServer.result(false, "地址不能为空", null);
            }
            List<StandInServer.Address> list = history.computeIfAbsent(a.passenger.appUserId, k -> new ArrayList<>());
            list.removeIf(h -> h.address.equals(req.str("address")));
            StandInServer.Address h = new StandInServer.Address();
            h.address = req.str("address");
            h.addressDetail = req.str("addressDetail");
            h.latitude = req.dbl("latitude");
            h.longitude = req.dbl("longitude");
            list.add(0, h);
            return StandInServer.result(true, "成功", null);
        });

        server.handle("plf/route/getMatched", req -> {
            Double oLat = req.dbl("originLatitude"), oLng = req.dbl("originLongitude");
            Double tLat = req.dbl("terminalLatitude"), tLng = req.dbl("terminalLongitude");
            if (oLat == null || oLng == null || tLat == null || tLng == null) return StandInServer.fail("请选择起点和终点");
            List<Map<String, Object>> matched = new ArrayList<>();
            for (StandInServer.Route r : server.routes) {
                // Board at the stop nearest the origin, alight at the later stop nearest the terminal; both
                // must lie within the seed's matchRadius (metres) of their ends.
                int on = nearest(r, oLat, oLng, 0, r.stations.size() - 1);
                int off = nearest(r, tLat, tLng, on + 1, r.stations.size());
                StandInServer.Station onStation = r.stations.get(on), offStation = r.stations.get(off);
                double walkOn = StandInServer.distance(oLat, oLng, onStation.latitude, onStation.longitude);
                double matchRadius = server.seedJson.get("matchRadius").getAsDouble();
                if (walkOn > matchRadius || StandInServer.distance(tLat, tLng, offStation.latitude, offStation.longitude) > matchRadius) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("routeName", r.routeName);
                m.put("routeNum", r.routeNum);
                m.put("distanceToGetOn", (int) Math.round(walkOn));
                m.put("runningDay", r.runningDay);
                m.put("morningPeak", r.morningPeak);
                m.put("eveningPeak", r.eveningPeak);
                m.put("normalPeak", r.normalPeak);
                m.put("getOnStation", onStation);
                m.put("getOffStation", offStation);
                m.put("stationList", r.stations);
                matched.add(m);
            }
            if (matched.isEmpty()) return StandInServer.fail("暂无匹配的线路");
            matched.sort(Comparator.comparingInt(m -> (Integer) m.get("distanceToGetOn")));
            return StandInServer.ok(matched);
        });

        // applyRoute (ends with their positions), applyNewRoute (type 1) and siteSuggestions (type 2)
        // all post here; each is kept as sent.
        server.handle("psg/applyRoute/apply", req -> {
            if (server.account(req.str("appUserId")) == null) return StandInServer.result(false, "用户不存在", null);
            if (req.str("oriName") == null && req.str("content") == null) return StandInServer.result(false, "请填写申请内容", null);
            Map<String, String> application = new LinkedHashMap<>();
            for (String name : req.fields.keySet()) application.put(name, req.str(name));
            application.put("createTime", StandInServer.now());
            applications.add(application);
            return StandInServer.result(true, "提交成功", null);
        });

        server.handle("plf/route/allSta", req -> {
            StandInServer.Route r = server.route(req.integer("routeNum"));
            if (r == null) return StandInServer.fail("线路不存在");
            List<Map<String, Object>> points = new ArrayList<>();
            for (StandInServer.Station st : r.stations) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("latitude", st.latitude);
                p.put("longitude", st.longitude);
                points.add(p);
            }
            return StandInServer.ok(points);
        });

        server.handle("plf/route/stations", req -> {
            StandInServer.Route r = server.route(req.integer("routeNum"));
            return r == null ? StandInServer.result(false, "线路不存在", null) : StandInServer.result(true, "成功", r.stations);
        });

        server.handle("plf/station/stationInfo", req -> {
            if (stationByNum(req.integer("stationNum")) == null) return StandInServer.result(false, "站点不存在", null);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("stationPhotoUrl", "http://" + req.host + StandInServer.BASE + "standin/station/" + req.integer("stationNum") + ".png");
            return StandInServer.result(true, "成功", info);
        });

        // The station photo: a plain placeholder picture, one solid colour.
        server.handle("standin/station/*", req -> {
            String num = req.path.replaceAll("\\D", "");
            StandInServer.Station st = num.isEmpty() ? null : stationByNum(Integer.valueOf(num));
            if (st == null) return new StandInServer.Page(404, "text/plain; charset=utf-8", "没有这个站点");
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x00C78E));
            g.fillRect(0, 0, 320, 180);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new StandInServer.Page(200, "image/png", png.toByteArray());
        });

        server.handle("psg/order/countPrice", req -> {
            StandInServer.Route r = server.route(req.integer("route"));
            if (r == null) return StandInServer.fail("线路不存在");
            return price(r, req.integer("origin"), req.integer("terminal"), req.integer("seats"));
        });

        server.handle("psg/order/refer", req -> {
            if (req.str("orderId") != null) {
                // Resubmitted after waiting: the order goes out to the drivers again while it still waits.
                StandInServer.Order o = order(req.str("orderId"));
                if (o == null) return StandInServer.fail("订单不存在");
                if (o.orderState != 1) return StandInServer.fail("订单已不在等待接单");
                System.out.println("[stand-in server] order " + o.orderId + " resubmitted to the drivers");
                return StandInServer.ok(o);
            }
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.fail("用户不存在");
            StandInServer.Order open = server.openOrder(a.passenger.appUserId);
            if (open != null && open.orderState == 4) return StandInServer.fail(1014, "您有未支付的订单，请先支付");
            if (open != null) return StandInServer.fail("您有进行中的订单");
            StandInServer.Route r = server.route(req.integer("route"));
            if (r == null) return StandInServer.fail("线路不存在");
            Map<String, Object> priced = price(r, req.integer("origin"), req.integer("terminal"), req.integer("seats"));
            if (!Integer.valueOf(StandInServer.OK).equals(priced.get("code"))) return priced;
            StandInServer.Order o = new StandInServer.Order();
            o.orderId = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", nextOrder++);
            o.appUserId = a.passenger.appUserId;
            o.orderState = 1;
            o.route = r.routeNum;
            o.origin = req.integer("origin");
            o.terminal = req.integer("terminal");
            o.oriStation = server.station(r, o.origin);
            o.terStation = server.station(r, o.terminal);
            o.seats = req.integer("seats");
            o.baggage = req.integer("baggage") == null ? 0 : req.integer("baggage");
            o.sumDue = (Integer) ((Map<?, ?>) priced.get("data")).get("sumDue");
            o.createTime = StandInServer.now();
            server.orders.add(o);
            return StandInServer.ok(o);
        });

        server.handle("psg/order/cancel", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            if (o == null) return StandInServer.fail("订单不存在");
            if (o.orderState != 1 && o.orderState != 2) return StandInServer.fail("订单当前状态不能取消");
            o.orderState = 9;
            return StandInServer.ok(null);
        });

        server.handle("rglt/positionDriver/position", req -> {
            double[] p = req.str("vehicleNo") == null ? null : positions.get(req.str("vehicleNo"));
            if (p == null) return StandInServer.result(false, "暂无车辆位置", null);
            Map<String, Object> at = new LinkedHashMap<>();
            at.put("latitude", p[0]);
            at.put("longitude", p[1]);
            return StandInServer.result(true, "成功", at);
        });

        server.handle("standin/driver/*", req -> {
            String command = req.path.substring(req.path.lastIndexOf('/') + 1);
            StandInServer.Order o = order(req.str("orderId"));
            if (o == null) return StandInServer.fail("订单不存在");
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("pushType", null);
            push.put("orderId", o.orderId);
            String title;
            String text;
            if ("accept".equals(command)) {
                if (o.orderState != 1) return StandInServer.fail("订单已不在等待接单");
                JsonObject driver = freeDriver();
                if (driver == null) return StandInServer.fail("暂无空闲司机");
                o.vehicleNo = driver.get("vehicleNo").getAsString();
                o.driver = driver.deepCopy();
                o.driver.remove("vehicleNo");
                for (JsonElement c : server.seedJson.getAsJsonArray("cars")) {
                    if (c.getAsJsonObject().get("vehicleNo").getAsString().equals(o.vehicleNo)) o.car = c.getAsJsonObject();
                }
                o.orderState = 2;
                // The car sets out from the stop before the boarding station (or about 1 km short of it).
                StandInServer.Route r = server.route(o.route);
                int i = r.stations.indexOf(o.oriStation);
                StandInServer.Station from = i > 0 ? r.stations.get(i - 1) : null;
                positions.put(o.vehicleNo, from != null ? new double[]{from.latitude, from.longitude}
                        : new double[]{o.oriStation.latitude - 0.01, o.oriStation.longitude});
                push.put("pushType", "handleOrder");
                push.put("driver", o.driver);
                push.put("car", o.car);
                title = "司机已接单";
                text = "司机" + o.driver.get("driverName").getAsString() + "（" + o.vehicleNo + "）已接单，请到" + o.oriStation.stationName + "上车";
            } else if ("move".equals(command)) {
                if (o.orderState != 2 && o.orderState != 3) return StandInServer.fail("车辆不在途中");
                StandInServer.Station to = o.orderState == 2 ? o.oriStation : o.terStation;
                double[] p = positions.get(o.vehicleNo);
                positions.put(o.vehicleNo, new double[]{(p[0] + to.latitude) / 2, (p[1] + to.longitude) / 2});
                return StandInServer.ok(o);
            } else if ("arriveStation".equals(command)) {
                if (o.orderState != 2) return StandInServer.fail("司机未接单或乘客已上车");
                positions.put(o.vehicleNo, new double[]{o.oriStation.latitude, o.oriStation.longitude});
                push.put("pushType", "arriveStation");
                push.put("arriveTime", StandInServer.now());
                title = "车辆已到站";
                text = "车辆已到达" + o.oriStation.stationName + "，请及时上车";
            } else if ("pickUp".equals(command)) {
                if (o.orderState != 2) return StandInServer.fail("司机未接单或乘客已上车");
                o.orderState = 3;
                positions.put(o.vehicleNo, new double[]{o.oriStation.latitude, o.oriStation.longitude});
                push.put("pushType", "getInCar");
                title = "您已上车";
                text = "行程开始，目的地" + o.terStation.stationName;
            } else if ("missing".equals(command)) {
                if (o.orderState != 2) return StandInServer.fail("司机未接单或乘客已上车");
                o.orderState = 6;
                push.put("pushType", "notInCar");
                title = "您已错过车辆";
                text = "车辆已从" + o.oriStation.stationName + "离站，订单已关闭";
            } else if ("arrive".equals(command)) {
                if (o.orderState != 3) return StandInServer.fail("乘客未上车");
                o.orderState = 4;
                positions.put(o.vehicleNo, new double[]{o.terStation.latitude, o.terStation.longitude});
                push.put("pushType", "arrive");
                title = "已到达目的地";
                text = o.payTime == null ? "已到达" + o.terStation.stationName + "，请支付车费" : "已到达" + o.terStation.stationName + "，请评价司机";
            } else if ("close".equals(command)) {
                if (o.orderState < 1 || o.orderState > 3) return StandInServer.fail("订单当前状态不能关闭");
                o.orderState = 10;
                push.put("pushType", "closeOrder");
                title = "订单已关闭";
                text = "您的订单已被关闭";
            } else {
                return StandInServer.fail("没有这个司机指令: " + command);
            }
            push.put("orderDetail", o);
            Map<String, String> extra = new LinkedHashMap<>();
            extra.put("pushInfo", StandInServer.GSON.toJson(push));
            StandInServer.Account a = server.accounts.get(o.appUserId);
            server.enqueuePush(a == null ? null : a.deviceToken, title, text, extra);
            return StandInServer.ok(o);
        });

        server.handle("standin/backpush", req -> {
            if (req.str("title") == null || req.str("url") == null) return StandInServer.fail("title 和 url 不能为空");
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("pushType", "backpush");
            push.put("url", req.str("url"));
            Map<String, String> extra = new LinkedHashMap<>();
            extra.put("pushInfo", StandInServer.GSON.toJson(push));
            int sent = 0;
            for (StandInServer.Account a : server.accounts.values()) {
                if (a.deviceToken == null) continue;
                server.enqueuePush(a.deviceToken, req.str("title"), req.str("text") == null ? req.str("title") : req.str("text"), extra);
                sent++;
            }
            return StandInServer.ok(sent);
        });
    }

    /** Index of the route's stop nearest the point among stops from..to-1. */
    private static int nearest(StandInServer.Route r, double lat, double lng, int from, int to) {
        int best = from;
        for (int i = from; i < to; i++) {
            StandInServer.Station st = r.stations.get(i), b = r.stations.get(best);
            if (StandInServer.distance(lat, lng, st.latitude, st.longitude) < StandInServer.distance(lat, lng, b.latitude, b.longitude)) best = i;
        }
        return best;
    }

    /**
     * The fare (CountPriceBean's data): the route's length from the boarding to the alighting stop
     * falls in one of the seed's price bands (km), whose price is per seat.
     */
    private Map<String, Object> price(StandInServer.Route r, Integer origin, Integer terminal, Integer seats) {
        StandInServer.Station on = server.station(r, origin), off = server.station(r, terminal);
        if (on == null || off == null) return StandInServer.fail("请选择上车站和下车站");
        int i = r.stations.indexOf(on), j = r.stations.indexOf(off);
        if (i >= j) return StandInServer.fail("请选择正确方向的站点");
        if (seats == null || seats < 1) return StandInServer.fail("请选择座位数");
        double metres = 0;
        for (int k = i; k < j; k++) {
            StandInServer.Station a = r.stations.get(k), b = r.stations.get(k + 1);
            metres += StandInServer.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        JsonObject band = null;
        for (JsonElement e : server.seedJson.getAsJsonArray("priceBands")) {
            band = e.getAsJsonObject();
            if (metres < band.get("endMile").getAsDouble() * 1000) break;
        }
        int unit = band.get("price").getAsInt();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("distance", Math.round(metres));
        data.put("startMile", band.get("startMile").getAsInt() * 1000);
        data.put("endMile", band.get("endMile").getAsInt() * 1000);
        data.put("price", unit);
        data.put("seats", seats);
        data.put("sumDue", unit * seats);
        data.put("actualNeed", unit * seats);
        data.put("actualPayment", unit * seats);
        data.put("voucherAmount", 0);
        data.put("discountPrice", 0);
        data.put("originName", on.stationName);
        data.put("terminalName", off.stationName);
        return StandInServer.ok(data);
    }

    private StandInServer.Order order(String orderId) {
        for (StandInServer.Order o : server.orders) {
            if (o.orderId.equals(orderId)) return o;
        }
        return null;
    }

    private StandInServer.Station stationByNum(Integer num) {
        for (StandInServer.Route r : server.routes) {
            StandInServer.Station st = server.station(r, num);
            if (st != null) return st;
        }
        return null;
    }

    /** A seed driver whose car has no order under way (states 2 and 3). */
    private JsonObject freeDriver() {
        for (JsonElement e : server.seedJson.getAsJsonArray("drivers")) {
            String vehicleNo = e.getAsJsonObject().get("vehicleNo").getAsString();
            boolean busy = false;
            for (StandInServer.Order o : server.orders) {
                if (vehicleNo.equals(o.vehicleNo) && (o.orderState == 2 || o.orderState == 3)) busy = true;
            }
            if (!busy) return e.getAsJsonObject();
        }
        return null;
    }
}
