// Part of the server stand-in (see StandInServer): the wallet and paying and rating orders.
// Wallet: psg/wallet/myWallet|balance|integral|voucher|ticket|chargeGiving; top-ups alipay/chargeSign,
// wx/chargeUnifiedorder. Orders: psg/order/detail, pay/detail, plf/voucher/use|chose|pay,
// psg/balance/cost, alipay/sign, wx/unifiedorder, psg/score/tag|score.
// A passenger's wallet opens at its first use with the seed's newPassengerBalance and
// newPassengerVouchers. Alipay and WeChat only get their order string or prepay fields here: no payment
// notice ever comes back, so nothing is paid or topped up that way; fares are paid from the balance or
// with a voucher. Points follow the record types: boarding (order picked up) and cancelling after a
// driver accepted are noted when the stand-in next looks at the passenger's wallet; paying and rating
// when they happen.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Pay {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One voucher (VoucherBeans.DataBean's fields); used ones stay kept but are no longer listed. */
    static final class Voucher {
        int voucherNum;
        int type;
        int amount;
        double discount;
        int seats;
        int threshold;
        String routeName;
        Integer useDay;
        String useTimeStart;
        String useTimeEnd;
        String failureTime;
        transient int days;
        transient boolean used;
    }

    /** One passenger's wallet; money in fen, records newest first. */
    static final class Wallet {
        int appUserId;
        int balanceNum;
        int integralNum;
        int balance;
        final List<Map<String, Object>> balanceRecords = new ArrayList<>();
        final List<Map<String, Object>> points = new ArrayList<>();
        /** orderId:type of the points already given, so an order earns each kind once. */
        final Set<String> pointsGiven = new HashSet<>();
        final List<Voucher> vouchers = new ArrayList<>();
        JsonObject ticket;
    }

    private final StandInServer server;
    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private final JsonObject seed;
    private int nextNum = 50001;
    private int nextVoucherNum = 1;
    private int nextTrade = 1;

    private Pay(StandInServer server) {
        this.server = server;
        seed = server.seedJson;
    }

    static void register(StandInServer server) {
        new Pay(server).add();
    }


    private void add() {
        server.handle("psg/wallet/myWallet", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            Wallet w = wallet(a.passenger.appUserId);
            Map<String, Object> integral = new LinkedHashMap<>();
            integral.put("appUserId", w.appUserId);
            integral.put("integralNum", w.integralNum);
            integral.put("totalIntegral", totalPoints(w));
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("appUserId", w.appUserId);
            balance.put("balanceNum", w.balanceNum);
            balance.put("countBalance", w.balance);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("integral", integral);
            result.put("VoucherCount", usable(w, null).size());
            result.put("userBalance", balance);
            result.put("monthlyTicket", monthlyTicket(w));
            return StandInServer.result(true, "成功", result);
        });

        server.handle("psg/wallet/balance", req -> {
            Wallet w = null;
            for (Wallet x : wallets.values()) {
                if (req.integer("balanceNum") != null && x.balanceNum == req.integer("balanceNum")) w = x;
            }
            if (w == null) return StandInServer.fail("余额账户不存在");
            Map<String, Object> recordList = new LinkedHashMap<>();
            recordList.put("rows", page(w.balanceRecords, req));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", String.valueOf(w.balance));
            data.put("balanceRecordList", recordList);
            return StandInServer.ok(data);
        });

        server.handle("psg/wallet/integral", req -> {
            Wallet w = null;
            for (Wallet x : wallets.values()) {
                if (req.integer("integralNum") != null && x.integralNum == req.integer("integralNum")) w = x;
            }
            if (w == null) return StandInServer.fail("积分账户不存在");
            syncPoints(w);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rows", page(w.points, req));
            return StandInServer.ok(data);
        });

        server.handle("psg/wallet/voucher", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.fail("用户不存在");
            List<Voucher> list = usable(wallet(a.passenger.appUserId), null);
            return list.isEmpty() ? StandInServer.fail("暂无代金券") : StandInServer.ok(list);
        });

        server.handle("psg/wallet/ticket", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "用户不存在", null);
            JsonObject t = wallet(a.passenger.appUserId).ticket;
            return StandInServer.result(true, "成功", t == null ? new ArrayList<>() : t.get("records"));
        });

        server.handle("psg/wallet/chargeGiving", req -> StandInServer.result(true, "成功", seed.get("chargeTiers")));

        server.handle("alipay/chargeSign", req -> {
            String wrong = checkCharge(req);
            if (wrong != null) return StandInServer.result(false, wrong, null);
            return StandInServer.result(true, "成功", alipayOrder("CZ", req.integer("costMoney"), "余额充值"));
        });

        server.handle("wx/chargeUnifiedorder", req -> {
            String wrong = checkCharge(req);
            return wrong != null ? wxFail(wrong) : wxPrepay();
        });

        server.handle("psg/order/detail", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            return o == null ? StandInServer.fail("订单不存在") : StandInServer.ok(o);
        });

        server.handle("pay/detail", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            if (o == null) return StandInServer.fail("订单不存在");
            StandInServer.Route r = server.route(o.route);
            int i = r.stations.indexOf(o.oriStation), j = r.stations.indexOf(o.terStation);
            double metres = 0;
            for (int k = i; k < j; k++) {
                StandInServer.Station a = r.stations.get(k), b = r.stations.get(k + 1);
                metres += StandInServer.distance(a.latitude, a.longitude, b.latitude, b.longitude);
            }
            JsonObject band = null;
            for (JsonElement e : seed.getAsJsonArray("priceBands")) {
                band = e.getAsJsonObject();
                if (metres < band.get("endMile").getAsDouble() * 1000) break;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("originName", o.oriStation.stationName);
            d.put("terminalName", o.terStation.stationName);
            d.put("distance", Math.round(metres));
            d.put("startMile", band.get("startMile").getAsInt() * 1000);
            d.put("endMile", band.get("endMile").getAsInt() * 1000);
            d.put("price", o.sumDue / Math.max(o.seats, 1));
            d.put("seats", o.seats);
            d.put("sumDue", o.sumDue);
            d.put("actualPayment", o.actualPayment == null ? o.sumDue : o.actualPayment);
            return StandInServer.ok(d);
        });

        server.handle("plf/voucher/use", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            if (o == null) return StandInServer.fail("订单不存在");
            List<Voucher> list = usable(wallet(o.appUserId), o);
            return list.isEmpty() ? StandInServer.fail("暂无可用代金券") : StandInServer.ok(list);
        });

        server.handle("plf/voucher/chose", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            if (o == null) return StandInServer.fail("订单不存在");
            Voucher v = voucher(o, req.integer("voucherNum"));
            if (v == null) return StandInServer.fail("该代金券不能用于此订单");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("sumDue", o.sumDue);
            d.put("seats", o.seats);
            d.put("discountPrice", o.sumDue - due(o, v));
            d.put("voucherAmount", o.sumDue - due(o, v));
            d.put("actualPayment", due(o, v));
            return StandInServer.ok(d);
        });

        server.handle("plf/voucher/pay", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            String wrong = checkPayable(o, req.integer("voucherNum"), null);
            if (wrong != null) return StandInServer.fail(wrong);
            Voucher v = voucher(o, req.integer("voucherNum"));
            if (due(o, v) > 0) return StandInServer.fail("代金券不足以支付全部车费");
            paid(o, v, 0);
            return StandInServer.ok(null);
        });

        server.handle("psg/balance/cost", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            String wrong = checkPayable(o, req.integer("voucherNum"), req.integer("costMoney"));
            if (wrong != null) return StandInServer.result(false, wrong, null);
            if (server.account(req.str("appUserId")) == null || o.appUserId != server.account(req.str("appUserId")).passenger.appUserId) {
                return StandInServer.result(false, "不能支付他人的订单", null);
            }
            Wallet w = wallet(o.appUserId);
            int due = due(o, voucher(o, req.integer("voucherNum")));
            if (w.balance < due) return StandInServer.result(false, "余额不足", null);
            w.balance -= due;
            w.balanceRecords.add(0, record("costType", 2, "costMoney", due));
            paid(o, voucher(o, req.integer("voucherNum")), due);
            return StandInServer.result(true, "支付成功", null);
        });

        server.handle("alipay/sign", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            String wrong = checkPayable(o, req.integer("voucherNum"), req.integer("sumDue"));
            if (wrong != null) return StandInServer.result(false, wrong, null);
            return StandInServer.result(true, "成功", alipayOrder(o.orderId + "-", req.integer("sumDue"), "车费 " + server.route(o.route).routeName));
        });

        server.handle("wx/unifiedorder", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            String wrong = checkPayable(o, req.integer("voucherNum"), req.integer("actualPayment"));
            return wrong != null ? wxFail(wrong) : wxPrepay();
        });

        server.handle("psg/score/tag", req -> {
            JsonObject tags = seed.getAsJsonObject("scoreTags").deepCopy();
            for (Map.Entry<String, JsonElement> e : tags.entrySet()) {
                for (JsonElement t : e.getValue().getAsJsonArray()) t.getAsJsonObject().addProperty("isSelect", false);
            }
            return StandInServer.result(true, "成功", tags);
        });

        server.handle("psg/score/score", req -> {
            StandInServer.Order o = order(req.str("orderId"));
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (o == null || a == null || o.appUserId != a.passenger.appUserId) return StandInServer.result(false, "订单不存在", null);
            if (o.payTime == null) return StandInServer.result(false, "订单未支付，不能评价", null);
            if (o.scoreTime != null) return StandInServer.result(false, "该订单已评价", null);
            Integer score = req.integer("driverScore");
            if (score == null || score < 1 || score > 5) return StandInServer.result(false, "请为司机评分", null);
            o.driverScore = score;
            o.scoreContent = req.str("scoreContent");
            o.scoreTags = new ArrayList<>();
            for (String t : req.all("detailList")) o.scoreTags.add(Integer.valueOf(t));
            o.scoreTime = StandInServer.now();
            givePoints(wallet(o.appUserId), o.orderId, 3, seed.getAsJsonObject("points").get("rate").getAsInt());
            return StandInServer.result(true, "评价成功", null);
        });
    }

    // ---- wallets ----

    /** The passenger's wallet, opened at its first use, with its points brought up to date. */
    private Wallet wallet(int appUserId) {
        Wallet w = wallets.get(appUserId);
        if (w == null) {
            w = new Wallet();
            w.appUserId = appUserId;
            w.balanceNum = nextNum++;
            w.integralNum = nextNum++;
            w.balance = seed.get("newPassengerBalance").getAsInt();
            if (w.balance > 0) w.balanceRecords.add(record("costType", 1, "costMoney", w.balance));
            for (int n = 0; n < seed.get("newPassengerVouchers").getAsInt(); n++) {
                for (JsonElement e : seed.getAsJsonArray("voucherTemplates")) {
                    Voucher v = StandInServer.GSON.fromJson(e, Voucher.class);
                    v.days = e.getAsJsonObject().get("days").getAsInt();
                    v.voucherNum = nextVoucherNum++;
                    v.failureTime = LocalDateTime.now().plusDays(v.days).format(TIME);
                    w.vouchers.add(v);
                }
            }
            for (JsonElement e : seed.getAsJsonArray("monthlyTickets")) {
                if (e.getAsJsonObject().get("appUserId").getAsInt() == appUserId) w.ticket = e.getAsJsonObject();
            }
            wallets.put(appUserId, w);
        }
        syncPoints(w);
        return w;
    }

    /** Notes the points for what happened to the passenger's orders: boarding, and cancelling after a driver accepted. */
    private void syncPoints(Wallet w) {
        JsonObject values = seed.getAsJsonObject("points");
        for (StandInServer.Order o : server.orders) {
            if (o.appUserId != w.appUserId) continue;
            if (o.orderState == 3 || o.orderState == 4) givePoints(w, o.orderId, 1, values.get("boardOnTime").getAsInt());
            if (o.orderState == 9 && o.driver != null) givePoints(w, o.orderId, 4, values.get("cancelAfterAccept").getAsInt());
        }
    }

    private void givePoints(Wallet w, String orderId, int type, int value) {
        if (value > 0 && w.pointsGiven.add(orderId + ":" + type)) {
            w.points.add(0, record("integralType", type, "integralValue", value));
        }
    }

    /** Types 1-3 earn points, the others take them away. */
    private static int totalPoints(Wallet w) {
        int total = 0;
        for (Map<String, Object> p : w.points) {
            int type = (Integer) p.get("integralType"), value = (Integer) p.get("integralValue");
            total += type >= 1 && type <= 3 ? value : -value;
        }
        return total;
    }

    /** The monthly ticket held (WalletBean's monthlyTicket): its balance in yuan and the days left in its month. */
    private static Map<String, Object> monthlyTicket(Wallet w) {
        if (w.ticket == null) return null;
        double left = 0;
        for (JsonElement r : w.ticket.getAsJsonArray("records")) {
            JsonObject o = r.getAsJsonObject();
            left += (o.get("costType").getAsInt() == 1 ? 1 : -1) * o.get("cost").getAsDouble();
        }
        LocalDate end = LocalDate.of(w.ticket.get("year").getAsInt(), w.ticket.get("month").getAsInt(), 1).plusMonths(1);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("appUserId", w.appUserId);
        t.put("monthlyTicketNum", w.ticket.get("monthlyTicketNum").getAsInt());
        t.put("ticketName", w.ticket.get("ticketName").getAsString());
        t.put("ticketBalance", left);
        t.put("year", w.ticket.get("year").getAsInt());
        t.put("month", w.ticket.get("month").getAsInt());
        t.put("leftDays", Math.max(0, (int) (end.toEpochDay() - LocalDate.now().toEpochDay())));
        return t;
    }

    private static Map<String, Object> record(String typeKey, int type, String valueKey, int value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(typeKey, type);
        m.put(valueKey, value);
        m.put("createTime", StandInServer.now());
        return m;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Req req) {
        int rows = req.integer("rows") == null ? 20 : req.integer("rows");
        int from = Math.min(all.size(), ((req.integer("page") == null ? 1 : req.integer("page")) - 1) * rows);
        return new ArrayList<>(all.subList(Math.max(0, from), Math.min(all.size(), Math.max(0, from) + rows)));
    }

    /** A top-up must be one of the tiers, with that tier's bonus. */
    private String checkCharge(StandInServer.Req req) {
        if (server.account(req.str("appUserId")) == null) return "用户不存在";
        for (JsonElement e : seed.getAsJsonArray("chargeTiers")) {
            JsonObject t = e.getAsJsonObject();
            if (Integer.valueOf(t.get("costMoney").getAsInt()).equals(req.integer("costMoney"))
                    && Integer.valueOf(t.get("givingMoney").getAsInt()).equals(req.integer("givingMoney"))) return null;
        }
        return "充值金额无效";
    }

    // ---- vouchers and paying ----

    /** The vouchers not used and not expired; with an order, only those it can take. */
    private List<Voucher> usable(Wallet w, StandInServer.Order o) {
        List<Voucher> list = new ArrayList<>();
        String now = StandInServer.now();
        int weekday = LocalDate.now().getDayOfWeek().getValue();
        for (Voucher v : w.vouchers) {
            if (v.used || v.failureTime.compareTo(now) < 0) continue;
            if (o != null && (v.threshold > o.sumDue
                    || v.routeName != null && !v.routeName.equals(server.route(o.route).routeName)
                    || v.useDay != null && v.useDay == 1 && weekday > 5
                    || v.useDay != null && v.useDay == 2 && weekday <= 5)) continue;
            list.add(v);
        }
        return list;
    }

    /** The passenger's voucher with this number if the order can take it, else null. */
    private Voucher voucher(StandInServer.Order o, Integer voucherNum) {
        for (Voucher v : usable(wallet(o.appUserId), o)) {
            if (voucherNum != null && v.voucherNum == voucherNum) return v;
        }
        return null;
    }

    /** What is left to pay (fen) after the voucher: money off, a discount rate, seats, or all of it. */
    private static int due(StandInServer.Order o, Voucher v) {
        if (v == null) return o.sumDue;
        switch (v.type) {
            case 1:
                return Math.max(0, o.sumDue - v.amount);
            case 2:
                return (int) Math.round(o.sumDue * v.discount);
            case 3:
                return o.sumDue / Math.max(o.seats, 1) * Math.max(0, o.seats - v.seats);
            default:
                return 0;
        }
    }

    /** Null if the order can be paid now (riding or arrived, unpaid) with this voucher and amount, else why not. */
    private String checkPayable(StandInServer.Order o, Integer voucherNum, Integer amount) {
        if (o == null) return "订单不存在";
        if (o.payTime != null) return "订单已支付";
        if (o.orderState != 3 && o.orderState != 4) return "订单当前状态不能支付";
        if (voucherNum != null && voucher(o, voucherNum) == null) return "该代金券不能用于此订单";
        if (amount != null && amount != due(o, voucher(o, voucherNum))) return "支付金额有误";
        return null;
    }

    private void paid(StandInServer.Order o, Voucher v, int amount) {
        o.payTime = StandInServer.now();
        o.actualPayment = amount;
        if (v != null) {
            v.used = true;
            o.voucherNum = v.voucherNum;
        }
        givePoints(wallet(o.appUserId), o.orderId, 2, amount / 100 * seed.getAsJsonObject("points").get("payPerYuan").getAsInt());
    }

    /** An Alipay app-pay order string, signed with an MD5 digest in place of the merchant's RSA key. */
    private String alipayOrder(String prefix, int fen, String subject) throws Exception {
        String content = "app_id=" + seed.getAsJsonObject("merchant").get("alipayAppId").getAsString()
                + "&biz_content={\"out_trade_no\":\"" + prefix + nextTrade++ + "\",\"total_amount\":\""
                + String.format("%d.%02d", fen / 100, fen % 100) + "\",\"subject\":\"" + subject
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=MD5&timestamp=" + StandInServer.now() + "&version=1.0";
        return content + "&sign=" + StandInServer.md5(content);
    }

    /** WeChat's prepay fields for the app (WxBean, BalanceChargeBean), signed as WeChat Pay v2 signs them. */
    private Map<String, Object> wxPrepay() throws Exception {
        JsonObject m = seed.getAsJsonObject("merchant");
        Map<String, String> f = new TreeMap<>();
        f.put("appid", m.get("wxAppId").getAsString());
        f.put("partnerid", m.get("wxMchId").getAsString());
        // The prepay id is made here from the current time and a counter, whereas in WeChat Pay's
        // v2 flow it is returned by WeChat's unified-order API.
        f.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextTrade++);
        f.put("package", "Sign=WXPay");
        f.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        Map<String, Object> r = new LinkedHashMap<>(f);
        r.put("sign", StandInServer.md5(b.append("key=").append(m.get("wxKey").getAsString()).toString()).toUpperCase());
        r.put("result_code", "SUCCESS");
        return r;
    }

    private static Map<String, Object> wxFail(String why) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result_code", "FAIL");
        r.put("err_code_des", why);
        return r;
    }

    private StandInServer.Order order(String orderId) {
        for (StandInServer.Order o : server.orders) {
            if (o.orderId.equals(orderId)) return o;
        }
        return null;
    }
}
