// Part of the server stand-in (see StandInServer): saved places and commute routes. Home (addressType
// 1) and company (2) addresses (psg/usualAddress/update, psg/usualAddress/delete), the routes with
// their stations (plf/route/list) and the to-work (type 1) and from-work (type 2) trips
// (psg/collection/update). They are kept in the Account, so the login reply brings them back.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Places {

    private final StandInServer server;

    private Places(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Places p = new Places(server);

        server.handle("psg/usualAddress/update", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "请先登录", null);
            Integer type = req.integer("addressType");
            if (type == null || req.str("address") == null || req.dbl("latitude") == null || req.dbl("longitude") == null) {
                return StandInServer.result(false, "地址信息不完整", null);
            }
            StandInServer.Address ad = new StandInServer.Address();
            ad.addressType = type;
            ad.address = req.str("address");
            ad.addressDetail = req.str("addressDetail");
            ad.latitude = req.dbl("latitude");
            ad.longitude = req.dbl("longitude");
            a.usualAddress.removeIf(x -> x.addressType == type);
            a.usualAddress.add(ad);
            return StandInServer.result(true, "设置成功", null);
        });

        server.handle("psg/usualAddress/delete", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "请先登录", null);
            Integer type = req.integer("addressType");
            a.usualAddress.removeIf(x -> type != null && x.addressType == type);
            return StandInServer.result(true, "删除成功", null);
        });

        server.handle("plf/route/list", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StandInServer.Route r : server.routes) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("routeName", r.routeName);
                m.put("routeNum", r.routeNum);
                m.put("stationList", r.stations);
                list.add(m);
            }
            return StandInServer.result(true, "成功", list);
        });

        server.handle("psg/collection/update", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.result(false, "请先登录", null);
            Integer type = req.integer("type");
            if (type == null || type != 1 && type != 2) return StandInServer.result(false, "收藏类型不正确", null);
            String wrong = p.checkTrip(req.integer("routeNum"), req.integer("startStation"), req.integer("endStation"));
            if (wrong != null) return StandInServer.result(false, wrong, null);
            StandInServer.Commute c = server.commute(a.passenger.appUserId, type,
                    req.integer("routeNum"), req.integer("startStation"), req.integer("endStation"));
            if (type == 1) {
                a.work = c;
            } else {
                a.goOffWork = c;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("work", a.work);
            result.put("goOffWork", a.goOffWork);
            return StandInServer.result(true, "设置成功", result);
        });
    }

    /** Null when the boarding station comes before the alighting one on the route, else why not. */
    private String checkTrip(Integer routeNum, Integer start, Integer end) {
        StandInServer.Route r = server.route(routeNum);
        if (r == null) return "请选择线路";
        StandInServer.Station on = server.station(r, start);
        StandInServer.Station off = server.station(r, end);
        if (on == null || off == null) return "请选择该线路上的上车站和下车站";
        if (r.stations.indexOf(on) >= r.stations.indexOf(off)) return "下车站须在上车站之后";
        return null;
    }
}
