// Part of the server stand-in (see StandInServer): the passenger's trip history. psg/order/list pages
// the passenger's orders newest first (TravelBean); a passenger with no trips at all is answered
// "暂无行程" (the screen then shows its empty view), a page past the end an empty page.
// psg/order/delete takes a trip out of the passenger's history (BaseHttpBean); a trip under way or
// unpaid stays.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Trips {
    private final StandInServer server;
    /** The orders passengers deleted from their history. */
    private final Set<StandInServer.Order> deleted = new HashSet<>();

    private Trips(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        new Trips(server).add();
    }

    private void add() {
        server.handle("psg/order/list", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.fail("用户不存在");
            List<Map<String, Object>> trips = new ArrayList<>();
            for (int i = server.orders.size() - 1; i >= 0; i--) {
                StandInServer.Order o = server.orders.get(i);
                if (o.appUserId != a.passenger.appUserId || deleted.contains(o)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderId", o.orderId);
                row.put("createTime", o.createTime);
                row.put("originName", o.oriStation.stationName);
                row.put("terminalName", o.terStation.stationName);
                row.put("orderState", o.orderState);
                row.put("payTime", o.payTime);
                row.put("scoreTime", o.scoreTime);
                trips.add(row);
            }
            if (trips.isEmpty()) return StandInServer.fail("暂无行程");
            int rows = req.integer("rows") == null ? 20 : req.integer("rows");
            int from = Math.min(trips.size(), (Math.max(req.integer("page") == null ? 1 : req.integer("page"), 1) - 1) * rows);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rows", trips.subList(from, Math.min(trips.size(), from + rows)));
            return StandInServer.ok(data);
        });

        server.handle("psg/order/delete", req -> {
            StandInServer.Order o = null;
            for (StandInServer.Order x : server.orders) {
                if (x.orderId.equals(req.str("orderId")) && !deleted.contains(x)) o = x;
            }
            if (o == null) return StandInServer.result(false, "订单不存在", null);
            if (o.orderState >= 1 && o.orderState <= 3) return StandInServer.result(false, "行程进行中，不能删除", null);
            if (o.orderState == 4 && o.payTime == null) return StandInServer.result(false, "该订单未支付，不能删除", null);
            deleted.add(o);
            return StandInServer.result(true, "删除成功", null);
        });
    }
}
