// Part of the server stand-in (see StandInServer): help, feedback and messages. The FAQ (text/qa, from
// the seed's "qa"), the route names (plf/route/nameOfRoutes), problem reports with up to three photos
// (plf/fc/add, multipart; standin/feedback?appUserId=X lists a passenger's reports) and the push
// messages sent to a passenger (push/passenger, newest first). Route applications and station
// suggestions (psg/applyRoute/apply) and a route's stations (plf/route/stations) are in Booking.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Help {

    static class Qa {
        int type;
        String question;
        String answer;
    }

    private final StandInServer server;
    private final List<Qa> qa;
    /** Problem reports, with their photos. */
    private final List<Map<String, Object>> reports = new ArrayList<>();

    private Help(StandInServer server) {
        this.server = server;
        qa = StandInServer.GSON.fromJson(server.seedJson.get("qa"), new TypeToken<List<Qa>>() {}.getType());
    }


    static void register(StandInServer server) {
        Help h = new Help(server);

        server.handle("text/qa", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Qa q : h.qa) {
                if (req.integer("type") != null && q.type == req.integer("type")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("question", q.question);
                    m.put("answer", q.answer);
                    list.add(m);
                }
            }
            return StandInServer.ok(list);
        });

        server.handle("plf/route/nameOfRoutes", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StandInServer.Route r : server.routes) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("routeName", r.routeName);
                m.put("routeNum", r.routeNum);
                list.add(m);
            }
            return StandInServer.ok(list);
        });

        server.handle("plf/fc/add", req -> {
            StandInServer.Account a = server.account(req.str("customerId"));
            if (a == null) return StandInServer.result(false, "请先登录", null);
            if (req.str("problemDescription") == null) return StandInServer.result(false, "请输入问题详细说明", null);
            List<Map<String, Object>> photos = new ArrayList<>();
            for (StandInServer.Upload u : req.uploads) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("name", u.name);
                p.put("fileName", u.fileName);
                p.put("contentType", u.contentType);
                p.put("size", u.bytes.length);
                photos.add(p);
            }
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("appUserId", a.passenger.appUserId);
            rec.put("customerType", req.str("customerType"));
            rec.put("problemDescription", req.str("problemDescription"));
            rec.put("photos", photos);
            rec.put("createTime", StandInServer.now());
            h.reports.add(rec);
            return StandInServer.result(true, "提交成功", null);
        });

        server.handle("push/passenger", req -> {
            StandInServer.Account a = server.account(req.str("appUserId"));
            if (a == null) return StandInServer.fail("请先登录");
            int page = req.integer("page") == null ? 1 : req.integer("page");
            int rows = req.integer("rows") == null ? 20 : req.integer("rows");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = a.messages.size() - 1 - (page - 1) * rows; i >= 0 && list.size() < rows; i--) {
                list.add(row(a.messages.get(i)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rows", list);
            return StandInServer.ok(data);
        });

        server.handle("standin/feedback", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : h.reports) {
                if (r.get("appUserId").equals(req.integer("appUserId"))) list.add(r);
            }
            return list;
        });
    }

    /** A sent push as a MessageBean row: its title and text, and the page it links to, if any. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(Map<String, Object> push) {
        String url = null;
        for (String v : ((Map<String, String>) push.get("extra")).values()) {
            JsonObject info = StandInServer.GSON.fromJson(v, JsonObject.class);
            if (info != null && info.has("url") && !info.get("url").isJsonNull()) url = info.get("url").getAsString();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("head", push.get("title"));
        m.put("subhead", push.get("text"));
        m.put("picUrl", "");
        m.put("url", url);
        return m;
    }
}
