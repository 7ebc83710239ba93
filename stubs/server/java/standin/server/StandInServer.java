// Stand-in for the app's server (http://203.0.113.10:9090/QiyiCar/, the paths of http/UserService
// and the raw multipart posts): a small HTTP server on this machine, built on the JDK's
// com.sun.net.httpserver and Gson. Its state lives in memory, seeded from a JSON data file (system
// property standin.seed, default stubs/server/seed.json relative to the working directory); every
// answer is computed from that state and from what the request sends.
//
// Run it standalone:  java -cp target/classes:<gson jar> standin.server.StandInServer [port]  (default 9090)
// The app reaches it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
// so requests come in proxy form and are routed on their path (/QiyiCar/...).
// SMS codes are printed on the console in place of a text message. Push messages are queued per
// device token; GET /QiyiCar/standin/push?deviceToken=X returns and clears that queue (the Umeng push
// stand-in polls it).
// In tests: StandInServer s = StandInServer.start(0); s.port(); StandInServer.lastCode(phone); s.stop().
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final String BASE = "/QiyiCar/";
    static final int OK = 1000;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static volatile StandInServer current;

    // ---- the data it keeps; field names are the JSON names the app's beans read ----

    static class Station {
        int stationNum;
        String stationName;
        double latitude;
        double longitude;
        String time;
    }

    static class Route {
        int routeNum;
        String routeName;
        int runningDay;
        int morningPeak;
        int eveningPeak;
        int normalPeak;
        List<Station> stations;
    }

    static class Version {
        int versionCode;
        String versionName;
        String url;
    }

    static class Text {
        int id;
        String title;
        List<String> paragraphs;
    }

    static class Passenger {
        int appUserId;
        String passengerPhone;
        String nickname;
        String headUrl;
        int authState;
    }

    static class Address {
        int addressType;
        String address;
        String addressDetail;
        double latitude;
        double longitude;
    }

    /** A saved commute trip, type 1 to work and 2 home from work (ToFromWorkBean's WorkBean). */
    static class Commute {
        int collectionNum;
        int appUserId;
        int type;
        int routeNum;
        String routeName;
        int startStation;
        String startName;
        int endStation;
        String endName;
        String modifyTime;
    }

    /** A booked trip (UserBean's OrdersBean); state 1 waiting for a driver, 2 accepted, 3 riding, 4 arrived. */
    static class Order {
        String orderId;
        int appUserId;
        int orderState;
        Integer route;
        Integer origin;
        Integer terminal;
        Station oriStation;
        Station terStation;
        int seats;
        int baggage;
        int sumDue;
        String vehicleNo;
        JsonObject driver;
        JsonObject car;
        String createTime;
        String payTime;
        // Paying and rating (Pay): fen paid after the voucher, the voucher used, and the rating.
        Integer actualPayment;
        Integer voucherNum;
        String scoreTime;
        Integer driverScore;
        String scoreContent;
        List<Integer> scoreTags;
    }

    /** Everything kept for one passenger. */
    static class Account {
        Passenger passenger;
        String deviceToken;
        /** Sent back by the uploads as their psgtoken header; issued at the first login. */
        String psgToken;
        List<Address> usualAddress = new ArrayList<>();
        Commute work;
        Commute goOffWork;
        /** The push messages sent to this passenger's device, oldest first (push/passenger pages them). */
        List<Map<String, Object>> messages = new ArrayList<>();
    }

    static class SmsCode {
        String code;
        long expires;
    }

    // ---- requests and handlers ----

    static class Upload {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /** One request: the fields of its query string and its form or multipart body, and any uploads. */
    static class Req {
        String method;
        String path;
        String host;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        void add(String name, String value) {
            List<String> list = fields.get(name);
            if (list == null) fields.put(name, list = new ArrayList<>());
            list.add(value);
        }

        String str(String name) {
            List<String> v = fields.get(name);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = fields.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        Integer integer(String name) {
            String s = str(name);
            return s == null ? null : Integer.valueOf(s.trim());
        }

        Double dbl(String name) {
            String s = str(name);
            return s == null ? null : Double.valueOf(s.trim());
        }
    }

    /** Answers a request with an object, which is written as JSON, or with a Page, written as it is. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    static class Page {
        final int status;
        final String contentType;
        final byte[] body;

        Page(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        Page(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return fail(1001, msg);
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** The {status, msg, result} answer of the BaseHttpBean and HttpResult kind. */
    static Map<String, Object> result(boolean status, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("result", result);
        return m;
    }

    // ---- state ----

    private final HttpServer http;
    private final ExecutorService executor;
    /** Handlers by path below /QiyiCar/; a key ending in "/*" takes every path below it. */
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Random random = new Random();

    final JsonObject seedJson;
    final Version version;
    final List<String> betaCodes;
    final int smsCodeMinutes;
    final double aroundRadius;
    final List<Route> routes;
    final List<Text> texts;

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> pushQueues = new HashMap<>();
    int nextUserId = 10001;
    int nextCollectionNum = 1;

    private StandInServer(int port, JsonObject seed) throws IOException {
        seedJson = seed;
        version = GSON.fromJson(seed.get("version"), Version.class);
        betaCodes = GSON.fromJson(seed.get("betaCodes"), new TypeToken<List<String>>() {}.getType());
        smsCodeMinutes = seed.get("smsCodeMinutes").getAsInt();
        aroundRadius = seed.get("aroundRadius").getAsDouble();
        routes = GSON.fromJson(seed.get("routes"), new TypeToken<List<Route>>() {}.getType());
        texts = GSON.fromJson(seed.get("texts"), new TypeToken<List<Text>>() {}.getType());
        for (JsonElement e : seed.getAsJsonArray("passengers")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.passenger = GSON.fromJson(o, Passenger.class);
            a.usualAddress = GSON.fromJson(o.get("usualAddress"), new TypeToken<List<Address>>() {}.getType());
            a.work = seedCommute(a, o.getAsJsonObject("work"), 1);
            a.goOffWork = seedCommute(a, o.getAsJsonObject("goOffWork"), 2);
            accounts.put(a.passenger.appUserId, a);
            nextUserId = Math.max(nextUserId, a.passenger.appUserId + 1);
        }
        addHandlers();
        Areas.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    private Commute seedCommute(Account a, JsonObject o, int type) {
        if (o == null) return null;
        return commute(a.passenger.appUserId, type, o.get("routeNum").getAsInt(),
                o.get("startStation").getAsInt(), o.get("endStation").getAsInt());
    }

    /** Starts a server on the port (0 picks a free one), seeded from the data file. */
    public static synchronized StandInServer start(int port) throws IOException {
        String seedPath = System.getProperty("standin.seed", "stubs/server/seed.json");
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        StandInServer s = new StandInServer(port, seed);
        current = s;
        System.out.println("[stand-in server] listening on 127.0.0.1:" + s.port() + " (seed " + seedPath + ")");
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (StandInServer.class) {
            if (current == this) current = null;
        }
    }

    /** The SMS code the running server last made for this phone, or null. */
    public static String lastCode(String phone) {
        StandInServer s = current;
        if (s == null) return null;
        synchronized (s) {
            SmsCode c = s.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Queues a push message for the device; the push stand-in fetches it from standin/push. */
    public synchronized void enqueuePush(String deviceToken, String title, String text, Map<String, String> extra) {
        if (deviceToken == null || deviceToken.isEmpty()) {
            System.out.println("[stand-in server] push not queued (no device token): " + title);
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("text", text);
        m.put("extra", new LinkedHashMap<>(extra));
        List<Map<String, Object>> queue = pushQueues.get(deviceToken);
        if (queue == null) pushQueues.put(deviceToken, queue = new ArrayList<>());
        queue.add(m);
        for (Account a : accounts.values()) {
            if (deviceToken.equals(a.deviceToken)) a.messages.add(m);
        }
        System.out.println("[stand-in server] push queued for " + deviceToken + ": " + title + " " + extra);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
    }

    // ---- endpoints ----

    /** Adds the handler for a path below /QiyiCar/ (a key ending in "/*" takes every path below it). */
    void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void addHandlers() {
        handlers.put("version/passenger", req -> ok(version));

        handlers.put("plf/sms/code", req -> {
            String phone = req.str("appPhone");
            if (phone == null) return fail("手机号不能为空");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            SmsCode c = new SmsCode();
            c.code = String.format("%06d", random.nextInt(1000000));
            c.expires = System.currentTimeMillis() + smsCodeMinutes * 60_000L;
            smsCodes.put(phone, c);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + c.code);
            return ok(null);
        });

        handlers.put("psg/appuser/login", req -> {
            String phone = req.str("passengerPhone");
            String code = req.str("code");
            String appUserId = req.str("appUserId");
            Account a;
            if (code != null) {
                String wrong = checkCode(phone, code);
                if (wrong != null) return fail(wrong);
                smsCodes.remove(phone);
                a = accountByPhone(phone);
                if (a == null) a = newAccount(phone);
            } else if (appUserId != null) {
                // Relogin sends the phone MD5-hashed (SplashActivity), a fresh login sends it plain.
                a = account(appUserId);
                if (a == null || phone == null || !(phone.equals(a.passenger.passengerPhone)
                        || phone.equalsIgnoreCase(md5(a.passenger.passengerPhone)))) {
                    return fail("登录信息已失效，请重新登录");
                }
            } else {
                return fail("验证码不能为空");
            }
            if (req.str("deviceToken") != null) a.deviceToken = req.str("deviceToken");
            if (a.psgToken == null) a.psgToken = md5(a.passenger.appUserId + ":" + random.nextLong());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("psgToken", a.psgToken);
            data.put("passenger", a.passenger);
            data.put("usualAddress", a.usualAddress);
            data.put("work", a.work);
            data.put("goOffWork", a.goOffWork);
            data.put("orders", openOrder(a.passenger.appUserId));
            return ok(data);
        });

        handlers.put("psg/appuser/betaLogin", req -> {
            String phone = req.str("phone");
            // The app logs in with the same SMS code right after, so registering does not use it up.
            String wrong = checkCode(phone, req.str("code"));
            if (wrong != null) return fail(wrong);
            if (req.str("betaCode") == null || !betaCodes.contains(req.str("betaCode").trim())) return fail("内测码无效");
            if (accountByPhone(phone) != null) return fail("该手机号已注册，请直接登录");
            newAccount(phone);
            return ok(null);
        });

        handlers.put("text/detail", req -> {
            Text t = text(req.integer("id"));
            if (t == null) return fail("内容不存在");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", t.title);
            data.put("htmlUrl", "http://" + req.host + BASE + "standin/text/" + t.id + ".html");
            return ok(data);
        });

        handlers.put("standin/text/*", req -> {
            Matcher m = Pattern.compile("standin/text/(\\d+)\\.html").matcher(req.path);
            Text t = m.matches() ? text(Integer.valueOf(m.group(1))) : null;
            if (t == null) return new Page(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>");
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(t.title)).append("</title></head><body><h2>").append(escape(t.title)).append("</h2>");
            for (String p : t.paragraphs) html.append("<p>").append(escape(p)).append("</p>");
            return new Page(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        });

        handlers.put("plf/route/routeAround", req -> {
            Double lat = req.dbl("latitude");
            Double lng = req.dbl("longitude");
            if (lat == null || lng == null) return fail("定位失败，请稍后重试");
            List<Map<String, Object>> near = new ArrayList<>();
            Map<Map<String, Object>, Double> distances = new IdentityHashMap<>();
            for (Route r : routes) {
                // The boarding station is the route's nearest stop that still has a stop after it.
                Station on = null;
                double best = Double.MAX_VALUE;
                for (Station s : r.stations.subList(0, r.stations.size() - 1)) {
                    double d = distance(lat, lng, s.latitude, s.longitude);
                    if (d < best) {
                        best = d;
                        on = s;
                    }
                }
                if (best > aroundRadius) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("routeNum", r.routeNum);
                m.put("routeName", r.routeName);
                m.put("oriStation", r.stations.get(0));
                m.put("terStation", r.stations.get(r.stations.size() - 1));
                m.put("getOnStation", on);
                m.put("stationList", r.stations);
                near.add(m);
                distances.put(m, best);
            }
            near.sort(Comparator.comparingDouble(distances::get));
            return ok(near);
        });

        handlers.put("standin/push", req -> {
            List<Map<String, Object>> queue = pushQueues.remove(req.str("deviceToken") == null ? "" : req.str("deviceToken"));
            return queue == null ? new ArrayList<>() : queue;
        });
    }

    // ---- helpers over the state ----

    /** Null when the code is right for the phone, else the message to answer. */
    String checkCode(String phone, String code) {
        if (code == null) return "验证码不能为空";
        SmsCode c = phone == null ? null : smsCodes.get(phone);
        if (c == null || !c.code.equals(code.trim())) return "验证码错误";
        if (System.currentTimeMillis() > c.expires) return "验证码已过期，请重新获取";
        return null;
    }

    Account newAccount(String phone) {
        Account a = new Account();
        a.passenger = new Passenger();
        a.passenger.appUserId = nextUserId++;
        a.passenger.passengerPhone = phone;
        a.passenger.authState = 1;
        accounts.put(a.passenger.appUserId, a);
        return a;
    }

    Account account(String appUserId) {
        try {
            return appUserId == null ? null : accounts.get(Integer.valueOf(appUserId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.passenger.passengerPhone.equals(phone)) return a;
        }
        return null;
    }

    /** The passenger's latest order that is not finished: states 1-3, or 4 while unpaid. */
    Order openOrder(int appUserId) {
        Order open = null;
        for (Order o : orders) {
            if (o.appUserId == appUserId && (o.orderState >= 1 && o.orderState <= 3 || o.orderState == 4 && o.payTime == null)) {
                open = o;
            }
        }
        return open;
    }

    Route route(Integer routeNum) {
        for (Route r : routes) {
            if (routeNum != null && r.routeNum == routeNum) return r;
        }
        return null;
    }

    Station station(Route r, Integer stationNum) {
        for (Station s : r.stations) {
            if (stationNum != null && s.stationNum == stationNum) return s;
        }
        return null;
    }

    /** A commute trip on a route between two of its stations, with the names filled in. */
    Commute commute(int appUserId, int type, int routeNum, int startStation, int endStation) {
        Route r = route(routeNum);
        Commute c = new Commute();
        c.collectionNum = nextCollectionNum++;
        c.appUserId = appUserId;
        c.type = type;
        c.routeNum = routeNum;
        c.routeName = r.routeName;
        c.startStation = startStation;
        c.startName = station(r, startStation).stationName;
        c.endStation = endStation;
        c.endName = station(r, endStation).stationName;
        c.modifyTime = now();
        return c;
    }

    Text text(Integer id) {
        for (Text t : texts) {
            if (id != null && t.id == id) return t;
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            System.out.println("[stand-in server] " + req.method + " " + BASE + req.path + " " + req.fields
                    + (req.uploads.isEmpty() ? "" : " +" + req.uploads.size() + " file(s)"));
            Handler h = handlers.get(req.path);
            if (h == null && req.path.lastIndexOf('/') > 0) {
                h = handlers.get(req.path.substring(0, req.path.lastIndexOf('/')) + "/*");
            }
            Object answer;
            if (h == null) {
                answer = new Page(404, "application/json; charset=utf-8", GSON.toJson(fail(404, "没有这个接口: " + req.path)));
            } else {
                synchronized (this) {
                    answer = h.handle(req);
                }
            }
            Page page = answer instanceof Page ? (Page) answer : new Page(200, "application/json; charset=utf-8", GSON.toJson(answer));
            write(ex, page);
        } catch (Exception e) {
            e.printStackTrace();
            write(ex, new Page(500, "application/json; charset=utf-8", GSON.toJson(fail(500, "服务器错误: " + e))));
        } finally {
            ex.close();
        }
    }

    private static void write(HttpExchange ex, Page page) throws IOException {
        ex.getResponseHeaders().set("Content-Type", page.contentType);
        ex.sendResponseHeaders(page.status, page.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        req.path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        req.host = ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery(), req);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            } else if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1), req);
            }
        }
        return req;
    }

    private static void parseForm(String form, Req req) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename become uploads, the others text fields (UTF-8). */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = s.indexOf(delimiter);
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int end = s.indexOf("\r\n" + delimiter, start);
            int headersEnd = s.indexOf("\r\n\r\n", start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) break;
            String headers = s.substring(start, headersEnd);
            byte[] content = s.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = header(headers, "(?i);\\s*name=\"([^\"]*)\"");
            String fileName = header(headers, "(?i)filename=\"([^\"]*)\"");
            if (fileName == null) {
                req.add(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.name = name;
                u.fileName = fileName;
                u.contentType = header(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                u.bytes = content;
                req.uploads.add(u);
            }
            pos = end + 2;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
