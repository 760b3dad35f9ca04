// Stand-in for every server the app calls: its own back end (http://203.0.113.10:9090, under /api/app,
// /service/app, /portal/app, /example/app, /drive/app and /welriria/app), the sentence parser
// (http://203.0.113.1:5000), the ad server (http://test.ads.example), Juhe's violation API
// (http://v.juhe.cn/wz/...), WeChat's sign-in API (https://api.weixin.qq.com/sns/...) and any image
// URL. One loopback HTTP server reached through the JVM proxy setting; it keeps its own users, reports
// and events and reads its catalogues from data/*.json.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Use from a test: {@code StandInServer server = StandInServer.start();} (free loopback port, proxy
 * properties set), then the app's code runs against it; read what it got through {@link #users()},
 * {@link #feedback()}, {@link #drivingReports()}, {@link #adEvents()}... and {@link #stop()} it.
 */
public final class StandInServer {
    public static final String APP_HOST = "203.0.113.10";
    public static final String APP_BASE = "http://203.0.113.10:9090";
    public static final String PARSER_HOST = "203.0.113.1";
    /** The URL com.car.terms.SemanticAnalysis.buildConfigUrl() names: the parser's dictionary config. */
    public static final String PARSER_CONFIG_URL = "http://203.0.113.1:5000/config";
    public static final String AD_HOST = "test.ads.example";
    public static final String JUHE_HOST = "v.juhe.cn";
    public static final String WEIXIN_HOST = "api.weixin.qq.com";

    /** The user fields the app reads (model.User / model.VehicleUserValues), in that order. */
    static final List<String> USER_FIELDS = Arrays.asList("id", "phone", "monthCount", "mileage",
            "maintenanceDate", "maintenanceMileage", "userName", "userImage", "userGender", "userCarType",
            "userTags", "userType", "carTypeId", "carTypeLogo", "carCity", "frameNumber", "engine", "carNumber");

    private static final Pattern APP_PATH = Pattern.compile("^/(api|service|portal|example|drive|welriria)/app/(.+?)/?$");
    private static final Pattern IMAGE_PATH = Pattern.compile("(?i).*\\.(png|jpe?g|gif|webp|bmp)$");
    private static final Pattern IMAGE_SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts",
            "https.proxyHost", "https.proxyPort"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final Relay relay;
    private final ExecutorService pool;
    private final Map<String, String> savedProperties = new HashMap<String, String>();
    private SSLSocketFactory savedTls;
    private final Map<String, JsonNode> dataCache = new HashMap<String, JsonNode>();

    private final Map<Long, ObjectNode> users = new LinkedHashMap<Long, ObjectNode>();
    private final List<ObjectNode> reports = new ArrayList<ObjectNode>();
    private final List<ObjectNode> feedback = new ArrayList<ObjectNode>();
    private final List<ObjectNode> questionLogs = new ArrayList<ObjectNode>();
    private final List<ObjectNode> pushIds = new ArrayList<ObjectNode>();
    private final List<ObjectNode> locations = new ArrayList<ObjectNode>();
    private final List<ObjectNode> areas = new ArrayList<ObjectNode>();
    private final List<ObjectNode> adEvents = new ArrayList<ObjectNode>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    private final List<String> requests = new ArrayList<String>();
    private final Map<String, ObjectNode> weChatCodes = new HashMap<String, ObjectNode>();
    private final Map<String, ObjectNode> weChatTokens = new HashMap<String, ObjectNode>();
    private long nextWeChatUser = 1;
    private long nextUserId = 1;
    private long nextReportId = 1;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        relay = new Relay(http.getAddress().getPort(), pool);
    }

    // ---------------------------------------------------------------- API for tests

    /** Starts on a free loopback port and points the JVM's HTTP proxy setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        server.pool.execute(server.relay);
        for (String p : PROXY_PROPERTIES) server.savedProperties.put(p, System.getProperty(p));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Loopback stays direct, so anything else listening on this machine is still reached.
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        // HTTPS (Tls.HOSTS) goes through the same port, and its certificate is the one trusted.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        server.savedTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(Tls.get().clients);
        return server;
    }

    /** The port the proxy setting names. */
    public int port() {
        return relay.port();
    }

    /** Stops the server and puts the proxy properties and the HTTPS trust back as they were. */
    public void stop() {
        relay.close();
        http.stop(0);
        pool.shutdownNow();
        if (savedTls != null) HttpsURLConnection.setDefaultSSLSocketFactory(savedTls);
        for (String p : PROXY_PROPERTIES) {
            String old = savedProperties.get(p);
            if (old == null) System.clearProperty(p);
            else System.setProperty(p, old);
        }
    }

    /** Every user registered so far, with all it stored (password, bound accounts, push id...). */
    public synchronized List<ObjectNode> users() {
        return copies(users.values());
    }

    public synchronized ObjectNode user(long id) {
        ObjectNode u = users.get(id);
        return u == null ? null : u.deepCopy();
    }

    public synchronized ObjectNode userByPhone(String phone) {
        ObjectNode u = findBy("phone", phone);
        return u == null ? null : u.deepCopy();
    }

    /** Adds a user as register?phone=... would and answers it as the app gets it (to seed a login). */
    public synchronized ObjectNode registerPhone(String phone) {
        ObjectNode u = findBy("phone", phone);
        if (u == null) {
            u = newUser("phone");
            u.put("phone", phone);
        }
        return publicUser(u);
    }

    public synchronized List<ObjectNode> drivingReports() {
        return copies(reports);
    }

    public synchronized List<ObjectNode> feedback() {
        return copies(feedback);
    }

    public synchronized List<ObjectNode> questionLogs() {
        return copies(questionLogs);
    }

    /** updatePushId calls: {uid, jpushid}. */
    public synchronized List<ObjectNode> pushIds() {
        return copies(pushIds);
    }

    /** updateJpushIdAndLocation calls: {uid, jpushId, province, city}. */
    public synchronized List<ObjectNode> locations() {
        return copies(locations);
    }

    /** updateUserArea calls: {uid, proviceCode, cityCode}. */
    public synchronized List<ObjectNode> areas() {
        return copies(areas);
    }

    /** Ad events in order: {event: "pv"|"click", id, adType, adTypeId, appId, time}. */
    public synchronized List<ObjectNode> adEvents() {
        return copies(adEvents);
    }

    /** The stored bytes of an uploaded image, by the URL uploadUserImage answered. */
    public synchronized byte[] upload(String url) {
        return uploads.get(url.startsWith(APP_BASE) ? url.substring(APP_BASE.length()) : url);
    }

    /**
     * A WeChat user who grants the app the authorisation code {@code code} (the code the stand-in WeChat
     * app answers with, WXAPIFactory.answerNextAuth); sex 1 male, 2 female, 0 unknown. Answers the
     * account: openid, unionid, nickname, headimgurl, sex.
     */
    public synchronized ObjectNode weChatUser(String code, String nickname, String headImgUrl, int sex) {
        ObjectNode account = mapper.createObjectNode();
        long n = nextWeChatUser++;
        account.put("openid", "o_standin_" + n);
        account.put("unionid", "u_standin_" + n);
        account.put("nickname", nickname);
        account.put("headimgurl", headImgUrl);
        account.put("sex", sex);
        weChatCodes.put(code, account);
        return account.deepCopy();
    }

    /** Every request received, as "METHOD full-url", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private List<ObjectNode> copies(Iterable<ObjectNode> nodes) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode n : nodes) out.add(n.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call c = new Call(exchange, mapper);
            synchronized (this) {
                requests.add(c.method + " " + c.url);
            }
            if (c.host.equals(APP_HOST)) {
                app(c);
            } else if (c.host.equals(PARSER_HOST)) {
                parser(c);
            } else if (c.host.equals(AD_HOST)) {
                ads(c);
            } else if (c.host.equals(JUHE_HOST)) {
                juhe(c);
            } else if (c.host.equals(WEIXIN_HOST)) {
                weixin(c);
            } else if (IMAGE_PATH.matcher(c.path).matches()) {
                image(c);
            } else {
                notFound(c);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] body = ("stand-in server error: " + t).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.getResponseHeaders().set("Connection", "close");
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException | RuntimeException ignored) {
                // the answer had already started
            }
        } finally {
            exchange.close();
        }
    }

    private void send(Call c, int status, String type, byte[] body) throws IOException {
        c.exchange.getResponseHeaders().set("Content-Type", type);
        // One request per connection: Relay encodes only a connection's first request line.
        c.exchange.getResponseHeaders().set("Connection", "close");
        c.exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = c.exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private void json(Call c, int status, JsonNode node) throws IOException {
        send(c, status, "application/json; charset=utf-8", mapper.writeValueAsBytes(node));
    }

    private void notFound(Call c) throws IOException {
        ObjectNode out = mapper.createObjectNode();
        out.put("code", 404);
        out.put("msg", "the stand-in server has nothing at " + c.url);
        json(c, 404, out);
    }

    // ---------------------------------------------------------------- app back end

    private ObjectNode ok(JsonNode content) {
        ObjectNode out = mapper.createObjectNode();
        out.put("code", 200);
        out.put("msg", "ok");
        out.set("content", content);
        return out;
    }

    private ObjectNode fail(int code, String msg) {
        ObjectNode out = mapper.createObjectNode();
        out.put("code", code);
        out.put("msg", msg);
        out.putNull("content");
        return out;
    }

    private void app(Call c) throws IOException {
        if (c.path.startsWith("/upload/")) {
            byte[] bytes;
            synchronized (this) {
                bytes = uploads.get(c.path);
            }
            if (bytes == null) notFound(c);
            else send(c, 200, c.path.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
            return;
        }
        Matcher m = APP_PATH.matcher(c.path);
        if (!m.matches()) {
            if (IMAGE_PATH.matcher(c.path).matches()) image(c);
            else notFound(c);
            return;
        }
        ObjectNode answer;
        synchronized (this) {
            answer = appEndpoint(m.group(2), c);
        }
        if (answer == null) notFound(c);
        else json(c, 200, answer);
    }

    /** One endpoint of the app's back end; null when it has no such endpoint. */
    private ObjectNode appEndpoint(String name, Call c) {
        switch (name) {
            case "register":
                return registerByPhone(c);
            case "platformLogin":
                return platformLogin(c);
            case "register/self/third/202":
                return registerThird(c);
            case "registerUserInfo":
            case "updateUserInfo":
                return updateUserInfo(c);
            case "getUserInfo": {
                ObjectNode u = userOf(c.get("uid"));
                return u == null ? fail(500, "用户不存在") : ok(publicUser(u));
            }
            case "uploadUserImage":
                return uploadUserImage(c);
            case "getCarType":
                return ok(data("cars.json"));
            case "getSingleCarType": {
                JsonNode car = car(c.get("carId"));
                return car == null ? fail(500, "车型不存在") : ok(car);
            }
            case "getTagList":
                return ok(data("tags.json"));
            case "getCarMaster":
                return ok(data("car_master.json"));
            case "getBannerGuild":
                return ok(data("banners.json"));
            case "getNewsList":
                return ok(sorted(data("news.json"), "pushDate", false, Integer.MAX_VALUE));
            case "upDrivingReport":
                return upDrivingReport(c);
            case "getDrivingReport":
                return getDrivingReport(c);
            case "feedback":
                return feedback(c);
            case "questionLog/add":
                return record(questionLogs, c, "uid", "category", "content", "understand", "solution");
            case "updatePushId":
                return updateUserRecord(c, pushIds, "jpushid");
            case "updateJpushIdAndLocation":
                return updateUserRecord(c, locations, "jpushId", "province", "city");
            case "updateUserArea":
                return updateUserRecord(c, areas, "proviceCode", "cityCode");
            case "resetPassword":
                return resetPassword(c);
            case "pullMessage":
                return pullMessage(c);
            case "andriod/versionControl":
                return versionControl(c);
            default:
                return null;
        }
    }

    private ObjectNode newUser(String type) {
        ObjectNode u = mapper.createObjectNode();
        for (String f : USER_FIELDS) u.putNull(f);
        u.put("id", nextUserId++);
        u.set("userTags", mapper.createArrayNode());
        u.put("userType", type);
        users.put(u.get("id").asLong(), u);
        return u;
    }

    /** The user as the app's model.User reads it: only its fields. */
    private ObjectNode publicUser(ObjectNode u) {
        ObjectNode out = mapper.createObjectNode();
        for (String f : USER_FIELDS) out.set(f, u.get(f).deepCopy());
        return out;
    }

    private ObjectNode userOf(String uid) {
        try {
            return uid == null ? null : users.get(Long.parseLong(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private ObjectNode findBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (ObjectNode u : users.values()) {
            if (u.hasNonNull(field) && value.equals(u.get(field).asText())) return u;
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Phone sign-in after the SMS check: the user of that phone, created on first sign-in. */
    private ObjectNode registerByPhone(Call c) {
        String phone = c.get("phone");
        if (blank(phone)) return fail(500, "手机号为空");
        ObjectNode u = findBy("phone", phone);
        if (u == null) {
            u = newUser("phone");
            u.put("phone", phone);
        }
        return ok(publicUser(u));
    }

    /** Older WeChat/Weibo sign-in: the user bound to that account, created on first sign-in. */
    private ObjectNode platformLogin(Call c) {
        String type = c.get("type");
        String key = c.get("key");
        if (blank(type) || blank(key)) return fail(500, "缺少第三方账号");
        ObjectNode u = findBy(type + "Key", key);
        if (u == null) {
            u = newUser(type);
            u.put(type + "Key", key);
            fill(u, c, "userName", "userImage", "userGender");
        }
        return ok(publicUser(u));
    }

    /** Newer third-party sign-in: the bound user, else the account is bound to the calling user (uid),
     *  else a new user; the device info it sends is kept with the user. */
    private ObjectNode registerThird(Call c) {
        String type = c.get("type");
        String key = c.get("key");
        if (blank(type) || blank(key)) return fail(500, "缺少第三方账号");
        ObjectNode u = findBy(type + "Key", key);
        if (u == null) {
            u = userOf(c.get("uid"));
            if (u == null) u = newUser(type);
            u.put(type + "Key", key);
            fill(u, c, "userName", "userImage", "userGender");
        }
        ObjectNode device = mapper.createObjectNode();
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            if (!Arrays.asList("type", "uid", "key", "userName", "userImage", "userGender").contains(e.getKey())) {
                device.put(e.getKey(), e.getValue());
            }
        }
        u.set("device", device);
        return ok(publicUser(u));
    }

    /** Fills the given fields that the user lacks from the request. */
    private void fill(ObjectNode u, Call c, String... fields) {
        for (String f : fields) {
            String v = c.get(f);
            if (!blank(v) && (!u.hasNonNull(f) || u.get(f).asText().isEmpty())) u.put(f, v);
        }
    }

    /** updateUserInfo / registerUserInfo: every field sent replaces the stored one. */
    private ObjectNode updateUserInfo(Call c) {
        ObjectNode u = userOf(c.get("uid"));
        if (u == null) return fail(500, "用户不存在");
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("uid") || k.equals("id")) continue;
            if (k.equals("userTags")) u.set("userTags", tags(e.getValue()));
            else u.put(k, e.getValue());
        }
        String carTypeId = c.get("carTypeId");
        JsonNode car = car(carTypeId);
        if (car != null && blank(c.get("carTypeLogo"))) u.put("carTypeLogo", car.get("carBrandLogo").asText());
        return ok(publicUser(u));
    }

    /** Tags arrive as "a;b", "a,b", a JSON array, or wrapped as {["a","b"]}; "0" or "" mean none. */
    private ArrayNode tags(String raw) {
        ArrayNode out = mapper.createArrayNode();
        String s = raw == null ? "" : raw.trim();
        int open = s.indexOf('[');
        int close = s.lastIndexOf(']');
        if (open >= 0 && close > open) {
            try {
                for (JsonNode t : mapper.readTree(s.substring(open, close + 1))) {
                    if (!t.asText().trim().isEmpty()) out.add(t.asText().trim());
                }
                return out;
            } catch (IOException e) {
                s = s.substring(open + 1, close);
            }
        }
        for (String t : s.split("[;,]")) {
            t = t.trim();
            if (!t.isEmpty() && !t.equals("0")) out.add(t);
        }
        return out;
    }

    private ObjectNode uploadUserImage(Call c) {
        ObjectNode u = userOf(c.get("uid"));
        if (u == null) return fail(500, "用户不存在");
        if (c.files.isEmpty()) return fail(500, "没有收到图片");
        Map.Entry<String, byte[]> file = c.files.entrySet().iterator().next();
        byte[] bytes = file.getValue();
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        String path = "/upload/avatar_" + u.get("id").asLong() + "_" + (uploads.size() + 1) + (jpeg ? ".jpg" : ".png");
        uploads.put(path, bytes);
        String url = APP_BASE + path;
        u.put("userImage", url);
        return ok(TextNode.valueOf(url));
    }

    private JsonNode car(String id) {
        if (blank(id)) return null;
        for (JsonNode car : data("cars.json")) {
            if (car.get("id").asText().equals(id.trim())) return car;
        }
        return null;
    }

    private ObjectNode upDrivingReport(Call c) {
        String uid = c.get("uid");
        if (userOf(uid) == null) return fail(500, "用户不存在");
        ObjectNode r = mapper.createObjectNode();
        r.put("id", String.valueOf(nextReportId++));
        r.put("user_id", uid.trim());
        r.put("report_date", number(c.get("report_date"), System.currentTimeMillis()));
        r.put("total_mileage", decimal(c.get("total_mileage")));
        r.put("low_speed", decimal(c.get("low_speed")));
        r.put("high_speed", decimal(c.get("high_speed")));
        r.put("total_time", number(c.get("total_time"), 0));
        // The app sends the count as "repidly_speed_up_count" and reads it back as "rapidly_...".
        r.put("rapidly_speed_up_count", number(c.get("rapidly_speed_up_count", c.get("repidly_speed_up_count")), 0));
        r.put("sudden_braking_count", number(c.get("sudden_braking_count"), 0));
        r.put("sharp_turn_count", number(c.get("sharp_turn_count"), 0));
        r.put("idle_speed_time", number(c.get("idle_speed_time"), 0));
        r.put("low_speed_time", number(c.get("low_speed_time"), 0));
        r.put("mid_speed_time", number(c.get("mid_speed_time"), 0));
        r.put("high_speed_time", number(c.get("high_speed_time"), 0));
        reports.add(r);
        return ok(r.deepCopy());
    }

    /** The user's reports up to "date", newest first, at most "count". */
    private ObjectNode getDrivingReport(Call c) {
        String uid = c.get("user_id", c.get("uid"));
        if (userOf(uid) == null) return fail(500, "用户不存在");
        long until = number(c.get("date"), Long.MAX_VALUE);
        ArrayNode mine = mapper.createArrayNode();
        for (ObjectNode r : reports) {
            if (r.get("user_id").asText().equals(uid.trim()) && r.get("report_date").asLong() <= until) mine.add(r.deepCopy());
        }
        return ok(sorted(mine, "report_date", true, (int) Math.min(Integer.MAX_VALUE, number(c.get("count"), Integer.MAX_VALUE))));
    }

    private ObjectNode feedback(Call c) {
        String content = c.get("content");
        if (blank(content)) return fail(500, "反馈内容为空");
        ObjectNode f = mapper.createObjectNode();
        f.put("uid", c.get("uid"));
        // The app URL-encodes the text itself before sending it.
        f.put("content", content.matches(".*%[0-9A-Fa-f]{2}.*") ? Call.decode(content) : content);
        f.put("time", System.currentTimeMillis());
        feedback.add(f);
        return ok(f.deepCopy());
    }

    private ObjectNode record(List<ObjectNode> into, Call c, String... fields) {
        ObjectNode r = mapper.createObjectNode();
        for (String f : fields) {
            if (c.get(f) != null) r.put(f, c.get(f));
        }
        r.put("time", System.currentTimeMillis());
        into.add(r);
        return ok(r.deepCopy());
    }

    /** Stores the given fields on the user and keeps the call. */
    private ObjectNode updateUserRecord(Call c, List<ObjectNode> into, String... fields) {
        ObjectNode u = userOf(c.get("uid"));
        if (u == null) return fail(500, "用户不存在");
        for (String f : fields) {
            if (c.get(f) != null) u.put(f, c.get(f));
        }
        String[] all = new String[fields.length + 1];
        all[0] = "uid";
        System.arraycopy(fields, 0, all, 1, fields.length);
        return record(into, c, all);
    }

    private ObjectNode resetPassword(Call c) {
        ObjectNode u = findBy("phone", c.get("phone"));
        if (u == null) return fail(500, "手机号未注册");
        if (blank(c.get("password"))) return fail(500, "密码为空");
        u.put("password", c.get("password"));
        return ok(mapper.createObjectNode().put("phone", c.get("phone")));
    }

    /** Messages matching the keyword, newest first: older than pullTime (paging down), newer than
     *  refreshTime (refresh), or the newest when both are 0; at most "counts". */
    private ObjectNode pullMessage(Call c) {
        long pull = number(c.get("pullTime"), 0);
        long refresh = number(c.get("refreshTime"), 0);
        String keyWord = c.get("keyWord", "").trim();
        String type = c.get("messageType", "");
        ArrayNode hits = mapper.createArrayNode();
        for (JsonNode msg : data("messages.json")) {
            long date = msg.get("updateDate").asLong();
            if (!type.isEmpty() && !msg.get("messageType").asText().equals(type)) continue;
            if (!keyWord.isEmpty() && !msg.get("title").asText().contains(keyWord)) continue;
            if (pull > 0 && date >= pull) continue;
            if (pull <= 0 && refresh > 0 && date <= refresh) continue;
            hits.add(msg.deepCopy());
        }
        return ok(sorted(hits, "updateDate", true, (int) number(c.get("counts"), 10)));
    }

    private ObjectNode versionControl(Call c) {
        JsonNode latest = null;
        for (JsonNode v : data("versions.json")) {
            if (latest == null || compareVersions(v.get("version").asText(), latest.get("version").asText()) > 0) latest = v;
        }
        ObjectNode content = mapper.createObjectNode();
        content.put("highestVersion", latest.get("version").asText());
        boolean behind = compareVersions(c.get("currentVersion", "0"), latest.get("version").asText()) < 0;
        content.put("downLoadLink", behind ? latest.get("downLoadLink").asText() : "");
        content.put("note", behind ? latest.get("note").asText() : "");
        return ok(content);
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); non-digits are skipped. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    // ---------------------------------------------------------------- sentence parser

    private void parser(Call c) throws IOException {
        if (c.path.equals("/config")) {
            json(c, 200, data("parser_config.json"));
        } else if (c.path.equals("/")) {
            json(c, 200, SentenceParser.parse(mapper, c.get("query", "")));
        } else {
            notFound(c);
        }
    }

    // ---------------------------------------------------------------- ad server

    private ObjectNode adAnswer(int code, String message, JsonNode data) {
        ObjectNode out = mapper.createObjectNode();
        out.put("code", code);
        out.put("message", message);
        out.set("data", data);
        return out;
    }

    private void ads(Call c) throws IOException {
        ObjectNode answer;
        synchronized (this) {
            if (c.path.equals("/api/getAd")) {
                answer = getAd(c);
            } else if (c.path.equals("/api/pv") || c.path.equals("/api/click")) {
                answer = adEvent(c, c.path.substring("/api/".length()));
            } else {
                answer = null;
            }
        }
        if (answer != null) json(c, 200, answer);
        else if (IMAGE_PATH.matcher(c.path).matches()) image(c);
        else notFound(c);
    }

    /** The ads of the requested type (1 splash, 2 interstitial, 3 banner) that run now. */
    private ObjectNode getAd(Call c) {
        int type;
        try {
            type = Integer.parseInt(String.valueOf(c.getOrHeader("adType")).trim());
        } catch (NumberFormatException e) {
            return adAnswer(1, "adType missing or not a number", mapper.createArrayNode());
        }
        long now = System.currentTimeMillis();
        ArrayNode running = mapper.createArrayNode();
        for (JsonNode ad : data("ads.json")) {
            if (ad.get("adType").asInt() == type && ad.get("startTime").asLong() <= now && now <= ad.get("endTime").asLong()) {
                running.add(ad.deepCopy());
            }
        }
        if (running.size() == 0) return adAnswer(2, "no ad of type " + type, running);
        return adAnswer(0, "ok", running);
    }

    private ObjectNode adEvent(Call c, String event) {
        String id = c.getOrHeader("id");
        if (blank(id)) return adAnswer(1, "id missing", null);
        boolean known = false;
        for (JsonNode ad : data("ads.json")) known |= ad.get("id").asText().equals(id);
        if (!known) return adAnswer(3, "no ad " + id, null);
        ObjectNode e = mapper.createObjectNode();
        e.put("event", event);
        e.put("id", id);
        e.put("adType", c.getOrHeader("adType"));
        e.put("adTypeId", c.getOrHeader("adTypeId"));
        e.put("appId", c.getOrHeader("appId"));
        e.put("time", System.currentTimeMillis());
        adEvents.add(e);
        int count = 0;
        for (ObjectNode other : adEvents) {
            if (other.get("event").asText().equals(event) && other.get("id").asText().equals(id)) count++;
        }
        ObjectNode data = mapper.createObjectNode();
        data.put("id", id);
        data.put("event", event);
        data.put("count", count);
        return adAnswer(0, "ok", data);
    }

    // ---------------------------------------------------------------- Juhe

    private ObjectNode juheAnswer(String resultCode, String reason, JsonNode result, int errorCode) {
        ObjectNode out = mapper.createObjectNode();
        out.put("resultcode", resultCode);
        out.put("reason", reason);
        out.set("result", result);
        out.put("error_code", errorCode);
        return out;
    }

    private void juhe(Call c) throws IOException {
        if (c.path.equals("/wz/citys")) {
            json(c, 200, citys(c.get("province")));
        } else if (c.path.equals("/wz/query")) {
            json(c, 200, violations(c));
        } else {
            notFound(c);
        }
    }

    /** The cities whose violations can be looked up, keyed by province; one province if asked. */
    private ObjectNode citys(String province) {
        ObjectNode all = (ObjectNode) data("juhe_citys.json").deepCopy();
        if (blank(province)) return juheAnswer("200", "查询成功", all, 0);
        ObjectNode one = mapper.createObjectNode();
        if (all.has(province.trim())) one.set(province.trim(), all.get(province.trim()));
        if (one.size() == 0) return juheAnswer("201", "错误的省份代码", null, 203601);
        return juheAnswer("200", "查询成功", one, 0);
    }

    /** A car's violations in a city. The city must be served; where it asks for the engine or frame
     *  number (its last N characters, or all when N is 0), they must match the car on record. */
    private ObjectNode violations(Call c) {
        String cityCode = c.get("city", "").trim();
        String plate = c.get("hphm", "").trim().toUpperCase();
        if (plate.isEmpty()) return juheAnswer("201", "车牌号码不能为空", null, 203602);
        JsonNode city = null;
        String provinceCode = null;
        for (Map.Entry<String, JsonNode> p : data("juhe_citys.json").properties()) {
            for (JsonNode ct : p.getValue().get("citys")) {
                if (ct.get("city_code").asText().equals(cityCode)) {
                    city = ct;
                    provinceCode = p.getKey();
                }
            }
        }
        if (city == null) return juheAnswer("201", "错误的查询城市", null, 203603);
        JsonNode car = null;
        for (JsonNode v : data("juhe_violations.json")) {
            if (v.get("hphm").asText().equalsIgnoreCase(plate) && v.get("city").asText().equals(cityCode)) car = v;
        }
        String engine = c.get("engineno", "").trim();
        String frame = c.get("classno", "").trim();
        if ("1".equals(city.get("engine").asText()) && !matchesTail(engine, car == null ? null : car.get("engineno").asText(), city.get("engineno").asInt())) {
            return juheAnswer("201", "发动机号错误或缺失", null, 203604);
        }
        if ("1".equals(city.get("classa").asText()) && !matchesTail(frame, car == null ? null : car.get("classno").asText(), city.get("classno").asInt())) {
            return juheAnswer("201", "车架号错误或缺失", null, 203605);
        }
        ObjectNode result = mapper.createObjectNode();
        result.put("province", provinceCode);
        result.put("city", cityCode);
        result.put("hphm", plate);
        result.put("hpzl", c.get("hpzl", "02"));
        result.set("lists", car == null ? mapper.createArrayNode() : car.get("lists").deepCopy());
        return juheAnswer("200", "查询成功", result, 0);
    }

    /** The number sent has at least the asked length and, for a car on record, its tail matches. */
    private static boolean matchesTail(String sent, String onRecord, int digits) {
        if (sent.isEmpty() || (digits > 0 && sent.length() < digits)) return false;
        if (onRecord == null) return true;
        String want = digits > 0 && onRecord.length() >= digits ? onRecord.substring(onRecord.length() - digits) : onRecord;
        String got = digits > 0 ? sent.substring(sent.length() - digits) : sent;
        return want.equalsIgnoreCase(got);
    }

    // ---------------------------------------------------------------- WeChat open platform

    private void weixin(Call c) throws IOException {
        ObjectNode answer;
        synchronized (this) {
            if (c.path.equals("/sns/oauth2/access_token")) answer = weChatToken(c);
            else if (c.path.equals("/sns/userinfo")) answer = weChatUserInfo(c);
            else answer = null;
        }
        if (answer == null) notFound(c);
        // As WeChat's, the answer names no charset; its bytes are UTF-8.
        else send(c, 200, "application/json", mapper.writeValueAsBytes(answer));
    }

    private ObjectNode weChatError(int code, String msg) {
        ObjectNode out = mapper.createObjectNode();
        out.put("errcode", code);
        out.put("errmsg", msg);
        return out;
    }

    /** The code a user's authorisation gave, exchanged once for an access token to that user. */
    private ObjectNode weChatToken(Call c) {
        if (!"authorization_code".equals(c.get("grant_type"))) return weChatError(40002, "invalid grant_type");
        if (blank(c.get("appid")) || blank(c.get("secret"))) return weChatError(41002, "appid or secret missing");
        ObjectNode account = weChatCodes.remove(c.get("code", ""));
        if (account == null) return weChatError(40029, "invalid code");
        String token = UUID.randomUUID().toString().replace("-", "");
        weChatTokens.put(token, account);
        ObjectNode out = mapper.createObjectNode();
        out.put("access_token", token);
        out.put("expires_in", 7200);
        out.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        out.put("openid", account.get("openid").asText());
        out.put("scope", "snsapi_userinfo");
        out.put("unionid", account.get("unionid").asText());
        return out;
    }

    /** The profile of the user a token was given to, asked by that user's openid. */
    private ObjectNode weChatUserInfo(Call c) {
        ObjectNode account = weChatTokens.get(c.get("access_token", ""));
        if (account == null) return weChatError(40001, "invalid access_token");
        if (!account.get("openid").asText().equals(c.get("openid"))) return weChatError(40003, "invalid openid");
        ObjectNode out = account.deepCopy();
        out.put("province", "");
        out.put("city", "");
        out.put("country", "");
        out.set("privilege", mapper.createArrayNode());
        return out;
    }

    // ---------------------------------------------------------------- images

    /** A small PNG (a GIF for a .gif) for any image URL: one solid colour picked from the path, sized
     *  by a "WxH" in the path (else 96x96). */
    private void image(Call c) throws IOException {
        int w = 96;
        int h = 96;
        Matcher m = IMAGE_SIZE.matcher(c.path);
        if (m.find()) {
            w = Math.max(1, Math.min(2048, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
        }
        float hue = (c.path.hashCode() & 0xffff) / 65536f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        // A .gif is answered as a GIF: the app tells GIFs by their bytes (BigPictureActivity saves them as such).
        String format = c.path.toLowerCase().endsWith(".gif") ? "gif" : "png";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        send(c, 200, "image/" + format, out.toByteArray());
    }

    // ---------------------------------------------------------------- data

    /** A data file, from the test class path (standin/data/NAME) or from stubs/server/standin/data. */
    private synchronized JsonNode data(String name) {
        JsonNode node = dataCache.get(name);
        if (node != null) return node;
        try {
            InputStream in = StandInServer.class.getResourceAsStream("data/" + name);
            if (in != null) {
                try {
                    node = mapper.readTree(in);
                } finally {
                    in.close();
                }
            } else {
                File dir = new File(System.getProperty("standin.data", "stubs/server/standin/data"));
                node = mapper.readTree(new File(dir, name));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server data " + name + " unreadable", e);
        }
        dataCache.put(name, node);
        return node;
    }

    /** A copy of the array sorted by a numeric field, newest (largest) first when descending. */
    private ArrayNode sorted(JsonNode array, final String field, final boolean descending, int limit) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode n : array) list.add(n.deepCopy());
        Collections.sort(list, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                int r = Long.compare(a.get(field).asLong(), b.get(field).asLong());
                return descending ? -r : r;
            }
        });
        ArrayNode out = mapper.createArrayNode();
        for (int i = 0; i < list.size() && i < Math.max(0, limit); i++) out.add(list.get(i));
        return out;
    }

    private static long number(String s, long fallback) {
        try {
            return s == null ? fallback : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double decimal(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
