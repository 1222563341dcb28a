/*
 * Stand-in for the app's backend server, which can't be had: every API host in the app
 * (https://*.example/sgc/..., the shop at http://203.0.113.10:891) and WeChat's web API
 * (api.weixin.qq.com/sns/...) are answered here once the app points them at this server.
 * Plain JDK com.sun.net.httpserver plus Gson; state lives in Store, seeded from
 * stubserver/seed.json on the class path.
 *
 * Answers under /sgc/ are {"code":int,"msg":String,"data":...} as application/json;charset=UTF-8.
 * Codes: 0 ok, -100 login expired (bad or missing token), -1 no more records / not found,
 * other negative codes per endpoint (see Store), -500 internal error.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Paths answered without a login token. */
    private static final Set<String> PUBLIC = Set.of("/sgc/user/login", "/sgc/user/register",
            "/sgc/user/checkCode/register", "/sgc/user/checkCode/resetPassword", "/sgc/user/resetPassword",
            "/sgc/appInfo/agreement/latest", "/sgc/news/top/get", "/sgc/news/middle/get", "/sgc/news/bottom/get",
            "/sgc/garbageStation/recycle/getAllLocationV2", "/sgc/region/getCommunity/payment/shanghai",
            "/sgc/region/getThree", "/sgc/garbage/online/get", "/sgc/gifts/offline/get", "/sgc/order/getRole");

    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port; see port()). */
    public static BackendServer start(int port) {
        try {
            // Bound to the loopback address only, so unlike the hosts it stands in for, it accepts
            // connections just from this machine.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(8);
            BackendServer server = new BackendServer(http, executor);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer server = start(port);
        System.out.println("stubserver: backend stand-in ready on http://127.0.0.1:" + server.port());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- test hooks

    /** Drops all state and reloads the seed. */
    public static void reset() {
        Store.get().reset();
        FAILING.clear();
    }

    /** Paths whose next call fails inside the server (answers -500). */
    private static final Set<String> FAILING = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Makes the next call to path (e.g. "/sgc/user/login") fail with an internal error, -500. */
    public static void failNext(String path) {
        FAILING.add(path);
    }

    /** The last SMS code the server made (also printed to its log), or null. */
    public static String lastSmsCode() {
        synchronized (Store.get()) {
            return Store.get().lastSmsCode;
        }
    }

    /** Whether WeChat/Alipay withdrawals are paid out; off by default (answers -6, unpaid). */
    public static void setPayoutsEnabled(boolean enabled) {
        synchronized (Store.get()) {
            Store.get().payoutsEnabled = enabled;
        }
    }

    /** Adds a staff reply to a stored feedback; false if there is no such feedback. */
    public static boolean replyFeedback(int feedbackId, String reply) {
        synchronized (Store.get()) {
            return Store.get().replyFeedback(feedbackId, reply);
        }
    }

    /** Empties one news list of the seed ("top", "middle" or "bottom") until the next reset. */
    public static void clearNews(String list) {
        synchronized (Store.get()) {
            Store.get().seed.getAsJsonObject("news").add(list, new com.google.gson.JsonArray());
        }
    }

    /** A deposit into a bin, credited to the user who last scanned its QR code; bill id or -1. */
    public static int deposit(int binId, String garbageName, double weight) {
        synchronized (Store.get()) {
            return Store.get().deposit(binId, garbageName, weight);
        }
    }

    /** The collector completed a pick-up order: credits its items; ledgers credited, or -1. */
    public static int completeOrder(int orderId) {
        synchronized (Store.get()) {
            return Store.get().completeOrder(orderId);
        }
    }

    /** A gift exchanged offline for shell points; bill id, or -1 (unknown / not enough points). */
    public static int exchangeGift(String tel, int giftId, int count) {
        synchronized (Store.get()) {
            return Store.get().exchangeGift(tel, giftId, count);
        }
    }

    /** Publishes a new agreement version; users below it are asked to agree again. */
    public static void publishAgreement(int version) {
        synchronized (Store.get()) {
            Store.get().agreementVersion = version;
        }
    }

    /** Moves a pick-up order to another day (e.g. one already past); false if there is no such order. */
    public static boolean setOrderDay(int orderId, String timeAppoint) {
        synchronized (Store.get()) {
            for (Store.Order o : Store.get().orders) {
                if (o.id == orderId) {
                    o.timeAppoint = timeAppoint;
                    return true;
                }
            }
            return false;
        }
    }

    /** Adds a bin (a JSON object shaped like seed.json's "bins" items, with a qrCode) until the next reset. */
    public static void addBin(String json) {
        synchronized (Store.get()) {
            Store.get().seed.getAsJsonArray("bins").add(com.google.gson.JsonParser.parseString(json));
        }
    }

    /** QR codes scanned so far, oldest first. */
    public static List<String> scannedCodes() {
        synchronized (Store.get()) {
            List<String> out = new ArrayList<>();
            for (String[] s : Store.get().scans) out.add(s[2]);
            return out;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        // The scheme is always http, so every ${BASE} link in an answer is plain HTTP, even where
        // the host it stands in for uses https.
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        try (ex) {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Object> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            if (path.startsWith("/sgc/")) {
                Store.Reply r;
                try {
                    r = api(path.endsWith("/") ? path.substring(0, path.length() - 1) : path, params, files, ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    r = Store.fail(-500, "服务器内部错误");
                }
                String json;
                synchronized (Store.get()) {
                    json = "{\"code\":" + r.code + ",\"msg\":" + Store.GSON.toJson(r.msg) + ",\"data\":" + Store.GSON.toJson(r.data) + "}";
                }
                System.out.println("stubserver: " + ex.getRequestMethod() + " " + path + " -> " + r.code);
                send(ex, 200, "application/json;charset=UTF-8", json.replace("${BASE}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/sns/")) {
                JsonObject r;
                synchronized (Store.get()) {
                    r = Store.get().wechat(path, params);
                }
                // No charset, like WeChat: the app re-decodes the Volley (ISO-8859-1) text as UTF-8.
                send(ex, 200, "application/json", Store.GSON.toJson(r).replace("${BASE}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                Pages.serve(ex, path, params, base);
            }
        }
    }

    /** Routes one API call; runs under the store's lock. */
    private static Store.Reply api(String path, Map<String, String> p, Map<String, Object> files, HttpExchange ex) {
        if (FAILING.remove(path)) throw new IllegalStateException("failure asked for by failNext");
        Store s = Store.get();
        synchronized (s) {
            String token = ex.getRequestHeaders().getFirst("token");
            if (Store.blank(token)) token = p.get("token");
            Store.User u = s.user(token);
            if (u == null && !PUBLIC.contains(path)) return Store.fail(-100, "登录已过期，请重新登录");
            JsonObject seed = s.seed;
            switch (path) {
                // accounts
                case "/sgc/user/login": return s.login(p.get("tel"), p.get("password"));
                case "/sgc/user/loginByToken": return Store.ok(u);
                case "/sgc/user/logout": s.tokens.remove(token); return Store.ok(null);
                case "/sgc/user/checkCode/register": return s.sendPublicCode("register", p);
                case "/sgc/user/checkCode/resetPassword": return s.sendPublicCode("resetPassword", p);
                case "/sgc/user/register": return s.register(p);
                case "/sgc/user/resetPassword": return s.resetPassword(p);
                case "/sgc/user/modifyPassword": return s.modifyPassword(u, p);
                case "/sgc/user/updateUserInfo": return s.updateUserInfo(u, p);
                case "/sgc/user/updateAgreement": u.agreementVersion = s.agreementVersion; return Store.ok(u);
                case "/sgc/user/ic/bind": return s.bindIc(u, p.get("idIc"));
                case "/sgc/user/checkCode/unbindIc":
                    return Store.blank(u.idIc) ? Store.fail(-4, "当前用户未绑卡") : s.sendSms("unbindIc", u.tel);
                case "/sgc/user/ic/unbind":
                    if (!s.checkSms("unbindIc", u.tel, p.get("checkCode"))) return Store.fail(-1, "验证码错误");
                    u.idIc = "";
                    return new Store.Reply(0, "解绑成功", u);
                case "/sgc/appInfo/agreement/latest": {
                    JsonObject a = seed.getAsJsonObject("agreement").deepCopy();
                    a.addProperty("version", s.agreementVersion);
                    return Store.ok(a);
                }
                // payments
                case "/sgc/pay/checkCode/bindAliPay": return s.sendSms("bindAliPay", u.tel);
                case "/sgc/pay/bindAliPay":
                    if (Store.blank(p.get("idAliPay"))) return Store.fail(-2, "请输入支付宝账户");
                    if (!s.checkSms("bindAliPay", u.tel, p.get("checkCode"))) return Store.fail(-1, "验证码错误");
                    u.idAlipay = p.get("idAliPay").trim();
                    return new Store.Reply(0, "绑定成功", u);
                case "/sgc/pay/unbindAliPay": u.idAlipay = ""; return new Store.Reply(0, "解绑成功", u);
                case "/sgc/pay/checkCode/bindWeChat": return s.sendSms("bindWeChat", u.tel);
                case "/sgc/pay/checkCode/bindWeChat/verify":
                    return s.checkSms("bindWeChat", u.tel, p.get("checkCode")) ? Store.ok(null) : Store.fail(-1, "验证码错误");
                case "/sgc/pay/getRate": return Store.ok(s.rate("cashPerYuan"));
                case "/sgc/pay/weChat/transfers": return s.transfer(u, p, true);
                case "/sgc/pay/aliPay/transfer": return s.transfer(u, p, false);
                // content
                case "/sgc/news/top/get": return Store.ok(seed.getAsJsonObject("news").get("top"));
                case "/sgc/news/middle/get": return Store.ok(seed.getAsJsonObject("news").get("middle"));
                case "/sgc/news/bottom/get": return paged(seed.getAsJsonObject("news").getAsJsonArray("bottom"), p, 5);
                case "/sgc/gifts/offline/get": return paged(seed.getAsJsonArray("gifts"), p, 10);
                case "/sgc/garbageStation/recycle/getAllLocationV2": return Store.ok(s.publicBins());
                case "/sgc/garbage/online/get": return Store.ok(seed.get("boxPrices"));
                case "/sgc/region/getCommunity/payment/shanghai": return Store.ok(seed.get("communities"));
                case "/sgc/region/getThree": return Store.ok(seed.get("regionsThree"));
                case "/sgc/qrCode/scan": return s.scan(u, p.get("qrCode"));
                // orders
                case "/sgc/order/getRole": return Store.ok(seed.get("roles"));
                case "/sgc/order/getUserRole": return Store.ok(u.role == null ? "" : u.role);
                case "/sgc/order/getExpStreet": return Store.ok(seed.get("pilotStreets"));
                case "/sgc/order/getUserStationAndPriceV2": return s.station(u);
                case "/sgc/order/getDisACPrice": return Store.ok(s.rate("acDismantleFee"));
                case "/sgc/order/getAccessHours": {
                    List<String> free = s.freeSlots(p.getOrDefault("timeAppoint", ""));
                    return free == null ? Store.fail(-2, "日期格式错误") : Store.ok(free);
                }
                case "/sgc/order/doV2": return s.placeOrder(u, p);
                case "/sgc/order/getOrderRecord": return s.orderRecords(u, p);
                case "/sgc/order/deletePic": {
                    String url = p.getOrDefault("picUrl", "");
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    Store.Upload up = s.uploads.get(name);
                    if (up == null || up.userId != u.id) return Store.fail(-1, "图片不存在");
                    s.uploads.remove(name);
                    return Store.ok(null);
                }
                case "/sgc/test/uploadPic": {
                    byte[] bytes = (byte[]) files.get("bytes");
                    if (bytes == null || bytes.length == 0) return Store.fail(-2, "没有收到图片");
                    if (bytes.length > 15 * 1024 * 1024) return Store.fail(-3, "照片大小不能超过15M");
                    String fileName = (String) files.getOrDefault("filename", "photo.jpeg");
                    String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpeg";
                    String name = UUID.randomUUID().toString().replace("-", "") + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpeg");
                    s.uploads.put(name, new Store.Upload(u.id, (String) files.getOrDefault("type", "image/jpeg"), bytes));
                    return Store.ok("${BASE}/resources/upload/" + name);
                }
                // points ledgers: cash = 海洋之星, publicgood = 贝壳积分
                case "/sgc/scoreBill/cash/get": return s.billList(u, "cash", p, false);
                case "/sgc/scoreBill/cash/filterGet": return s.billList(u, "cash", p, true);
                case "/sgc/scoreBill/cash/detail": return s.billDetail(u, "cash", p);
                case "/sgc/scoreBill/publicgood/get": return s.billList(u, "publicgood", p, false);
                case "/sgc/scoreBill/publicgood/filterGet": return s.billList(u, "publicgood", p, true);
                case "/sgc/scoreBill/publicgood/detail": return s.billDetail(u, "publicgood", p);
                // feedback
                case "/sgc/feedback/get": return Store.ok(s.feedbackOf(u));
                case "/sgc/feedback/do": return s.submitFeedback(u, p);
                case "/sgc/feedback/read": return s.readFeedback(u, p.get("feedbackId"));
                default: return Store.fail(-404, "接口不存在: " + path);
            }
        }
    }

    private static Store.Reply paged(com.google.gson.JsonArray all, Map<String, String> p, int size) {
        List<Object> list = new ArrayList<>();
        all.forEach(list::add);
        List<Object> page = Store.page(list, p, size);
        return page == null ? Store.fail(-1, "已经没有更多记录了") : Store.ok(page);
    }

    // ---------------------------------------------------------------- request parsing

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Form fields into params; for multipart, the first file part into files (bytes, filename, type). */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Object> files) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (lower.startsWith("multipart/")) {
            int b = lower.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), params, files);
        }
    }

    private static void parseMultipart(byte[] body, byte[] delim, Map<String, String> params, Map<String, Object> files) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') return; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) return;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) return;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerValue(headers, "name"), filename = headerValue(headers, "filename"), type = null;
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            boolean file = filename != null || name == null || type != null && !type.startsWith("text/");
            if (file && !files.containsKey("bytes")) { // the photo, whatever the (lost) field name is
                files.put("bytes", content);
                files.put("filename", filename == null ? "photo.jpeg" : filename);
                if (type != null) files.put("type", type);
            } else if (!file) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
