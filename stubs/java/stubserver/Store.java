/*
 * Stand-in for the app's backend server, which can't be had (its hosts in the code are
 * placeholders). This is its state: accounts, tokens, SMS codes, orders, points ledgers, feedback,
 * scans, uploads and WeChat sign-in tokens, all in memory, seeded from stubserver/seed.json.
 * Every method runs under the store's lock (BackendServer synchronizes on it).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern TEL = Pattern.compile("^1[3-9][0-9]{9}$");
    static final Pattern MD5 = Pattern.compile("^[0-9a-fA-F]{32}$");
    static final Pattern ID_CARD = Pattern.compile("(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)");
    private static final Store INSTANCE = new Store();
    private final SecureRandom random = new SecureRandom();

    static Store get() {
        return INSTANCE;
    }

    /** One answer: {"code","msg","data"}. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(0, "success", data);
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** Field names are the app's UserInfo names. */
    static final class User {
        Integer id;
        String nickname = "", myNickname = "";
        BigDecimal scoreCashCurrent = BigDecimal.ZERO, scoreCashTotal = BigDecimal.ZERO;
        BigDecimal scorePublicgoodCurrent = BigDecimal.ZERO, scorePublicgoodTotal = BigDecimal.ZERO;
        BigDecimal scoreAchieve = BigDecimal.ZERO;
        String tel, realname = "", sex = "", idIdcard = "", birthday = "";
        String addrProvince = "", addrCity = "", addrDistrict = "", addrCommunity = "", addrStreet = "", addrDetail = "";
        String idIc = "", idBank = "", idWechat = "", idAlipay = "", role = "市民";
        String timeUpdate, idOpenid = "", timeCreate;
        Integer agreementVersion = 0;
        transient String password;
    }

    /** A ledger row; serialized fields are the app's BillItem names. */
    static final class Bill {
        int id;
        String category, summary, score, timeCreate, idDetail;
        transient int userId;
        transient String ledger;
        transient JsonElement detail;
    }

    /** Serialized fields are the app's OrderHistory names plus a few server ones. */
    static final class Order {
        int id, idUser;
        String name, tel, addrStreet, addrDetail, remarks, role, timeCreate, hours, timeAppoint, city, district;
        String status = "待上门";
        List<String> urlPic = new ArrayList<>();
    }

    static final class Feedback {
        int id, userId;
        String title, content, reply = "", timeCreate, timeReply = "";
        boolean read, replied;
    }

    static final class Upload {
        final int userId;
        final String type;
        final byte[] bytes;

        Upload(int userId, String type, byte[] bytes) {
            this.userId = userId;
            this.type = type;
            this.bytes = bytes;
        }
    }

    JsonObject seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // purpose:tel -> {code, expiry millis}
    final Map<String, Integer> smsCounts = new HashMap<>(); // purpose:tel:date -> sends
    final Map<String, long[]> loginFailures = new HashMap<>(); // tel -> {count, first failure millis}
    final List<Bill> bills = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<String[]> scans = new ArrayList<>(); // {userId, binId, qrCode, time}
    final Map<String, Upload> uploads = new HashMap<>(); // file name -> upload
    final Map<String, String> wxAccess = new HashMap<>(), wxRefresh = new HashMap<>(); // token -> openid
    boolean payoutsEnabled;
    String lastSmsCode;
    int agreementVersion, nextId;

    private Store() {
        reset();
    }

    // ---------------------------------------------------------------- seed and helpers

    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear(); tokens.clear(); smsCodes.clear(); smsCounts.clear(); loginFailures.clear();
        bills.clear(); orders.clear(); feedback.clear(); scans.clear(); uploads.clear();
        wxAccess.clear(); wxRefresh.clear();
        payoutsEnabled = false;
        lastSmsCode = null;
        agreementVersion = seed.getAsJsonObject("agreement").get("version").getAsInt();
        nextId = 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = GSON.fromJson(o, User.class);
            u.password = o.get("password").getAsString().toLowerCase();
            users.put(u.id, u);
            for (JsonElement b : o.getAsJsonArray("bills")) {
                JsonObject bo = b.getAsJsonObject();
                Bill bill = newBill(u, bo.get("ledger").getAsString(), bo.get("category").getAsString(),
                        bo.get("summary").getAsString(), bo.get("detail"));
                bill.score = bo.get("score").getAsString();
                bill.timeCreate = bo.get("timeCreate").getAsString();
            }
        }
    }

    JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    int rate(String name) {
        return seed.getAsJsonObject("rates").get(name).getAsInt();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int intParam(Map<String, String> p, String name, int dflt) {
        try {
            return Integer.parseInt(p.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** One page of a list, or null when the page is empty (the caller answers -1). */
    static <T> List<T> page(List<T> all, Map<String, String> p, int defaultSize) {
        int num = Math.max(1, intParam(p, "pageNum", 1));
        int size = Math.max(1, intParam(p, "pageSize", defaultSize));
        long from = (long) (num - 1) * size;
        if (from >= all.size()) return null;
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    User user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        return null;
    }

    Bill newBill(User u, String ledger, String category, String summary, JsonElement detail) {
        Bill b = new Bill();
        b.id = ++nextId;
        b.idDetail = String.valueOf(b.id);
        b.userId = u.id;
        b.ledger = ledger;
        b.category = category;
        b.summary = summary;
        b.detail = detail == null ? new JsonArray() : detail;
        b.timeCreate = now();
        bills.add(b);
        return b;
    }

    /** Adds delta (may be negative) to a ledger balance and writes the bill row. */
    Bill credit(User u, String ledger, BigDecimal delta, String category, String summary, JsonElement detail) {
        delta = delta.setScale(2, RoundingMode.HALF_UP);
        if ("cash".equals(ledger)) {
            u.scoreCashCurrent = u.scoreCashCurrent.add(delta);
            if (delta.signum() > 0) u.scoreCashTotal = u.scoreCashTotal.add(delta);
        } else {
            u.scorePublicgoodCurrent = u.scorePublicgoodCurrent.add(delta);
            if (delta.signum() > 0) u.scorePublicgoodTotal = u.scorePublicgoodTotal.add(delta);
        }
        Bill b = newBill(u, ledger, category, summary, detail);
        b.score = (delta.signum() >= 0 ? "+" : "") + delta.toPlainString();
        return b;
    }

    // ---------------------------------------------------------------- accounts

    Reply login(String tel, String password) {
        if (blank(tel) || blank(password)) return fail(-3, "手机号或密码不能为空");
        long[] f = loginFailures.get(tel);
        long nowMs = System.currentTimeMillis();
        if (f != null && nowMs - f[1] > 10 * 60_000L) loginFailures.remove(tel);
        else if (f != null && f[0] >= 5) return fail(-2, "尝试登录过于频繁，请10分钟后再试");
        User u = byTel(tel);
        if (u == null || !u.password.equalsIgnoreCase(password)) {
            loginFailures.computeIfAbsent(tel, k -> new long[] {0, nowMs})[0]++;
            return fail(-1, "手机号或密码错误");
        }
        loginFailures.remove(tel);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return new Reply(0, token, u);
    }

    /** Makes a 6-digit code, logs it and keeps it for 10 minutes. */
    Reply sendSms(String purpose, String tel) {
        String dayKey = purpose + ":" + tel + ":" + LocalDate.now();
        int sent = smsCounts.getOrDefault(dayKey, 0);
        if (sent >= rate("smsDailyLimit")) return fail(-2, "今日发送条数已达上限");
        smsCounts.put(dayKey, sent + 1);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(purpose + ":" + tel, new String[] {code, String.valueOf(System.currentTimeMillis() + 600_000L)});
        lastSmsCode = code;
        System.out.println("stubserver: SMS to " + tel + " (" + purpose + "): verification code " + code);
        return new Reply(0, "验证码已发送", null);
    }

    /** True if the code matches an unexpired one; a matching code is used up. */
    boolean checkSms(String purpose, String tel, String code) {
        String[] c = smsCodes.get(purpose + ":" + tel);
        if (c == null || code == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code.trim()))
            return false;
        smsCodes.remove(purpose + ":" + tel);
        return true;
    }

    Reply sendPublicCode(String purpose, Map<String, String> p) {
        String tel = p.getOrDefault("tel", "");
        if (!TEL.matcher(tel).matches()) return fail(-3, "手机号格式错误");
        if (blank(p.get("ticket")) || blank(p.get("randstr"))) return fail(-5, "请先完成安全验证");
        boolean exists = byTel(tel) != null;
        if ("register".equals(purpose) && exists) return fail(-4, "该手机号已被注册");
        if ("resetPassword".equals(purpose) && !exists) return fail(-4, "用户不存在");
        return sendSms(purpose, tel);
    }

    Reply register(Map<String, String> p) {
        String tel = p.getOrDefault("tel", "");
        String password = p.getOrDefault("password", "");
        if (!TEL.matcher(tel).matches() || !MD5.matcher(password).matches()) return fail(-3, "参数错误");
        if (byTel(tel) != null) return fail(-2, "该手机号已被注册");
        if (!checkSms("register", tel, p.get("checkCode"))) return fail(-1, "验证码错误");
        User u = new User();
        u.id = ++nextId;
        u.tel = tel;
        u.password = password.toLowerCase();
        u.nickname = "用户" + tel.substring(7);
        u.timeCreate = u.timeUpdate = now();
        u.agreementVersion = agreementVersion; // agreed on the register screen
        users.put(u.id, u);
        return new Reply(0, "注册成功", null);
    }

    Reply resetPassword(Map<String, String> p) {
        User u = byTel(p.getOrDefault("tel", ""));
        if (u == null) return fail(-4, "用户不存在");
        if (!MD5.matcher(p.getOrDefault("newPassword", "")).matches()) return fail(-3, "参数错误");
        if (!checkSms("resetPassword", u.tel, p.get("checkCode"))) return fail(-1, "验证码错误");
        u.password = p.get("newPassword").toLowerCase();
        tokens.values().removeIf(id -> id.equals(u.id));
        loginFailures.remove(u.tel);
        return new Reply(0, "重置成功", null);
    }

    Reply modifyPassword(User u, Map<String, String> p) {
        if (!u.password.equalsIgnoreCase(p.getOrDefault("oldPassword", ""))) return fail(-1, "原密码错误");
        if (!MD5.matcher(p.getOrDefault("newPassword", "")).matches()) return fail(-3, "参数错误");
        u.password = p.get("newPassword").toLowerCase();
        return new Reply(0, "修改成功", null);
    }

    Reply updateUserInfo(User u, Map<String, String> p) {
        String id = p.get("idIdcard");
        if (!blank(id) && !ID_CARD.matcher(id).matches()) return fail(-2, "身份证号格式错误");
        Map<String, String> v = new HashMap<>();
        p.forEach((k, val) -> v.put(k, val == null ? "" : val.trim()));
        u.myNickname = v.getOrDefault("myNickname", u.myNickname);
        u.realname = v.getOrDefault("realname", u.realname);
        u.sex = v.getOrDefault("sex", u.sex);
        u.birthday = v.getOrDefault("birthday", u.birthday);
        u.addrProvince = v.getOrDefault("province", u.addrProvince);
        u.addrCity = v.getOrDefault("city", u.addrCity);
        u.addrDistrict = v.getOrDefault("distinct", u.addrDistrict); // the app's spelling
        u.addrStreet = v.getOrDefault("street", u.addrStreet);
        u.addrCommunity = v.getOrDefault("community", u.addrCommunity);
        u.idIdcard = v.getOrDefault("idIdcard", u.idIdcard);
        u.addrDetail = v.getOrDefault("detail", u.addrDetail);
        u.timeUpdate = now();
        return new Reply(0, "更新成功", u);
    }

    Reply bindIc(User u, String idIc) {
        idIc = idIc == null ? "" : idIc.trim();
        if (idIc.length() != 8) return fail(-3, "请输入8位IC卡号");
        for (User o : users.values()) if (o != u && idIc.equals(o.idIc)) return fail(-2, "该IC卡已被绑定");
        if (!blank(u.idIc) && !idIc.equals(u.idIc)) return fail(-4, "请先解绑当前IC卡");
        u.idIc = idIc;
        return new Reply(0, "绑定成功", u);
    }

    // ---------------------------------------------------------------- payments (the payout service)

    Reply transfer(User u, Map<String, String> p, boolean wechat) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            return fail(-2, "提现金额格式错误");
        }
        if (amount.stripTrailingZeros().scale() > 0) return fail(-2, "提现金额须为整数元");
        if (amount.compareTo(BigDecimal.TEN) < 0) return fail(-2, "最小提现额度为10元");
        if (blank(u.realname) || blank(u.idIdcard)) return fail(-3, "请先完善真实姓名和身份证号");
        String openId = p.get("openId");
        if (wechat && (blank(openId) || !wxAccess.containsValue(openId) && !wxRefresh.containsValue(openId)))
            return fail(-4, "微信账户无效，请重新绑定微信");
        if (!wechat && blank(u.idAlipay)) return fail(-4, "请先绑定支付宝账户");
        BigDecimal cost = amount.multiply(BigDecimal.valueOf(rate("cashPerYuan")));
        if (cost.compareTo(u.scoreCashCurrent) > 0) return fail(-5, "海洋之星余额不足");
        if (!payoutsEnabled) return fail(-6, "支付服务暂不可用，提现未到账，请稍后再试");
        JsonArray detail = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("cash", amount);
        d.addProperty("score", cost);
        d.addProperty("timeCreate", now());
        d.addProperty("channel", wechat ? "微信" : "支付宝");
        d.addProperty("account", wechat ? openId : u.idAlipay);
        detail.add(d);
        credit(u, "cash", cost.negate(), "线上提现", "提现到" + (wechat ? "微信" : "支付宝") + "¥" + amount.toPlainString(), detail);
        System.out.println("stubserver: payout " + amount + " yuan to " + (wechat ? "WeChat " + openId : "Alipay " + u.idAlipay));
        return new Reply(0, "提现成功", u);
    }

    // ---------------------------------------------------------------- orders

    List<String> freeSlots(String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date.trim());
        } catch (RuntimeException e) {
            return null;
        }
        List<String> free = new ArrayList<>();
        if (day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusMonths(1))) return free;
        for (JsonElement s : seedArray("timeSlots")) {
            String slot = s.getAsString();
            long taken = orders.stream().filter(o -> o.timeAppoint.equals(day.toString()) && o.hours.equals(slot)).count();
            boolean started = day.equals(LocalDate.now()) && slot.substring(0, 5).compareTo(LocalDateTime.now().toLocalTime().toString()) <= 0;
            if (taken < rate("slotCapacity") && !started) free.add(slot);
        }
        return free;
    }

    Reply station(User u) {
        JsonObject station = seedArray("stations").get(0).getAsJsonObject();
        for (JsonElement s : seedArray("stations"))
            if (s.getAsJsonObject().get("addrStreet").getAsString().equals(u.addrStreet)) station = s.getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("station", station);
        data.add("garbage", seed.get("recyclables"));
        return ok(data);
    }

    Reply placeOrder(User u, Map<String, String> p) {
        for (String k : new String[] {"name", "tel", "address", "street", "hours", "timeAppoint", "role"})
            if (blank(p.get(k))) return fail(-2, "预约信息不完整：" + k);
        boolean pilot = false;
        for (JsonElement s : seedArray("pilotStreets")) pilot |= s.getAsString().equals(p.get("street").trim());
        if ("市民".equals(p.get("role")) && !pilot) return fail(-3, "您所选的街道暂未开通，敬请期待");
        List<String> free = freeSlots(p.get("timeAppoint"));
        if (free == null || !free.contains(p.get("hours"))) return fail(-4, "该时段预约已满或不可预约，请重新选择");
        Order o = new Order();
        o.id = ++nextId;
        o.idUser = u.id;
        o.name = p.get("name");
        o.tel = p.get("tel");
        o.city = p.getOrDefault("city", "");
        o.district = p.getOrDefault("distinct", "");
        o.addrStreet = p.get("street");
        o.addrDetail = p.get("address");
        o.remarks = p.getOrDefault("remarks", "");
        o.role = p.get("role");
        o.hours = p.get("hours");
        o.timeAppoint = p.get("timeAppoint").trim();
        o.timeCreate = now();
        try {
            JsonArray pics = GSON.fromJson(p.getOrDefault("urlPic", "[]"), JsonArray.class);
            if (pics != null) for (JsonElement e : pics) o.urlPic.add(e.getAsString());
        } catch (RuntimeException e) {
            return fail(-2, "图片列表格式错误");
        }
        orders.add(o);
        return new Reply(0, "预约成功", o);
    }

    Reply orderRecords(User u, Map<String, String> p) {
        List<Order> mine = orders.stream().filter(o -> o.idUser == u.id).sorted(Comparator.comparingInt((Order o) -> o.id).reversed())
                .collect(Collectors.toList());
        List<Order> pg = page(mine, p, 5);
        return ok(pg == null ? new ArrayList<>() : pg);
    }

    /** Test hook body: the collector weighed the order; credits each listed item once. */
    int completeOrder(int orderId) {
        Order o = orders.stream().filter(x -> x.id == orderId).findFirst().orElse(null);
        if (o == null || !"待上门".equals(o.status)) return -1;
        User u = users.get(o.idUser);
        Map<String, JsonArray> sell = new HashMap<>();
        Map<String, BigDecimal> sums = new HashMap<>();
        java.util.regex.Matcher m = Pattern.compile("^(.+)\\((.+)\\),.*$", Pattern.MULTILINE).matcher(o.remarks);
        JsonObject catalog = seed.getAsJsonObject("recyclables");
        while (m.find()) {
            String name = m.group(1).trim(), size = m.group(2).trim();
            for (Map.Entry<String, JsonElement> cat : catalog.entrySet()) {
                JsonObject item = cat.getValue().getAsJsonObject().getAsJsonObject(name);
                if (item == null || !item.has(size)) continue;
                JsonObject price = item.getAsJsonObject(size);
                String ledger = price.get("isCash").getAsBoolean() ? "cash" : "publicgood";
                JsonObject rec = new JsonObject();
                rec.addProperty("garbageName", name + "(" + size + ")");
                rec.addProperty("weight", 1);
                rec.addProperty("unit", price.get("unit").getAsString());
                rec.add("score", price.get("rate"));
                rec.addProperty("timeIn", now());
                rec.addProperty("stationName", o.addrStreet);
                rec.addProperty("purchaserName", "上门回收员");
                rec.addProperty("roleName", "回收员");
                sell.computeIfAbsent(ledger, k -> new JsonArray()).add(rec);
                sums.merge(ledger, price.get("rate").getAsBigDecimal(), BigDecimal::add);
                break;
            }
        }
        long acCount = o.remarks.lines().filter(l -> l.startsWith("空调(")).count();
        if (o.remarks.contains("有空调需要拆机") && acCount > 0) // the dismantle fee, in ocean stars
            sums.merge("cash", BigDecimal.valueOf(rate("acDismantleFee") * acCount).negate(), BigDecimal::add);
        for (String ledger : sums.keySet()) {
            JsonObject detail = new JsonObject();
            detail.add("sellList", sell.get(ledger));
            detail.add("restoreList", new JsonArray());
            credit(u, ledger, sums.get(ledger), "线下回收", "上门回收 订单" + o.id, detail);
        }
        o.status = "已完成";
        return sums.size();
    }

    // ---------------------------------------------------------------- bills

    Reply billList(User u, String ledger, Map<String, String> p, boolean filtered) {
        String cate = filtered ? p.getOrDefault("category", "").trim() : "";
        if (cate.equals("不限") || cate.equals("全部") || cate.equals("种类")) cate = "";
        String year = filtered ? p.getOrDefault("year", "").trim() : "";
        String month = filtered ? p.getOrDefault("month", "").trim() : "";
        if (month.length() == 1) month = "0" + month;
        String prefix = year.isEmpty() ? "" : month.isEmpty() ? year + "-" : year + "-" + month + "-";
        String c = cate;
        List<Bill> mine = bills.stream()
                .filter(b -> b.userId == u.id && b.ledger.equals(ledger) && (c.isEmpty() || b.category.equals(c))
                        && b.timeCreate.startsWith(prefix))
                .sorted(Comparator.comparing((Bill b) -> b.timeCreate).thenComparingInt(b -> b.id).reversed())
                .collect(Collectors.toList());
        List<Bill> pg = page(mine, p, 10);
        if (pg == null) return fail(-1, intParam(p, "pageNum", 1) <= 1 ? "当前没有任何记录" : "已经没有更多记录了");
        return ok(pg);
    }

    Reply billDetail(User u, String ledger, Map<String, String> p) {
        String id = p.getOrDefault("idDetail", "");
        for (Bill b : bills)
            if (b.userId == u.id && b.ledger.equals(ledger) && b.idDetail.equals(id)) return ok(b.detail);
        return fail(-1, "记录不存在");
    }

    /** Test hook body: a deposit at a bin, credited to whoever scanned that bin last. */
    int deposit(int binId, String garbageName, double weight) {
        String[] scan = null;
        for (String[] s : scans) if (s[1].equals(String.valueOf(binId))) scan = s;
        if (scan == null) return -1;
        User u = users.get(Integer.parseInt(scan[0]));
        for (JsonElement e : seedArray("boxPrices")) {
            JsonObject price = e.getAsJsonObject();
            if (!price.get("name").getAsString().equals(garbageName)) continue;
            BigDecimal score = price.get("rate").getAsBigDecimal().multiply(BigDecimal.valueOf(weight)).setScale(2, RoundingMode.HALF_UP);
            JsonObject d = new JsonObject();
            d.addProperty("deliveryAddr", bin(binId).get("location").getAsString());
            d.addProperty("garbageName", garbageName);
            d.addProperty("score", score);
            d.addProperty("timeCreate", now());
            d.addProperty("weight", weight);
            JsonArray detail = new JsonArray();
            detail.add(d);
            return credit(u, price.get("type").getAsBoolean() ? "cash" : "publicgood", score, "投放垃圾", "投放" + garbageName, detail).id;
        }
        return -1;
    }

    /** Test hook body: a gift exchanged at a station for shell points. */
    int exchangeGift(String tel, int giftId, int count) {
        User u = byTel(tel);
        for (JsonElement e : seedArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (u == null || count < 1 || g.get("id").getAsInt() != giftId) continue;
            BigDecimal total = g.get("priceUnit").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
            if (total.compareTo(u.scorePublicgoodCurrent) > 0) return -1;
            JsonObject d = new JsonObject();
            d.addProperty("giftCount", count);
            d.addProperty("giftName", g.get("name").getAsString());
            d.addProperty("priceTotal", total);
            d.add("priceUnit", g.get("priceUnit"));
            d.addProperty("timeCreate", now());
            JsonArray detail = new JsonArray();
            detail.add(d);
            return credit(u, "publicgood", total.negate(), "线下兑换", "兑换" + g.get("name").getAsString(), detail).id;
        }
        return -1;
    }

    JsonObject bin(int id) {
        for (JsonElement e : seedArray("bins")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    JsonArray publicBins() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seedArray("bins")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("qrCode");
            out.add(b);
        }
        return out;
    }

    Reply scan(User u, String qrCode) {
        for (JsonElement e : seedArray("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (qrCode != null && b.get("qrCode").getAsString().equals(qrCode.trim())) {
                scans.add(new String[] {String.valueOf(u.id), b.get("id").getAsString(), qrCode.trim(), now()});
                return new Reply(0, "登录成功", null);
            }
        }
        return fail(-2, "无效的二维码，请扫描回收箱上的二维码");
    }

    // ---------------------------------------------------------------- feedback

    List<Map<String, Object>> feedbackOf(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Feedback f : feedback) {
            if (f.userId != u.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("title", f.title);
            m.put("content", f.content);
            m.put("reply", f.reply);
            m.put("timeCreate", f.timeCreate);
            m.put("timeReply", f.timeReply);
            m.put("isRead", f.read);
            m.put("isReplied", f.replied);
            m.put("read", f.read);
            m.put("replied", f.replied);
            out.add(m);
        }
        return out;
    }

    Reply submitFeedback(User u, Map<String, String> p) {
        if (blank(p.get("title")) || blank(p.get("content"))) return fail(-2, "标题或内容不能为空");
        Feedback f = new Feedback();
        f.id = ++nextId;
        f.userId = u.id;
        f.title = p.get("title").trim();
        f.content = p.get("content").trim();
        f.timeCreate = now();
        feedback.add(f);
        return new Reply(0, "提交成功", f.id);
    }

    Reply readFeedback(User u, String id) {
        for (Feedback f : feedback) {
            if (f.userId == u.id && String.valueOf(f.id).equals(id == null ? "" : id.trim())) {
                f.read = true;
                return ok(null);
            }
        }
        return fail(-1, "反馈不存在");
    }

    boolean replyFeedback(int id, String reply) {
        for (Feedback f : feedback) {
            if (f.id == id) {
                f.reply = reply;
                f.replied = true;
                f.read = false;
                f.timeReply = now();
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- WeChat sign-in service

    /** Answers /sns/... like WeChat's web API: tokens for a code, refresh, userinfo, auth. */
    JsonObject wechat(String path, Map<String, String> p) {
        JsonObject r = new JsonObject();
        String openid;
        switch (path) {
            case "/sns/oauth2/access_token":
                // Any non-blank code is accepted for any appid, and no secret is read. The same
                // appid and code always give the same openid, made from the first 27 hex digits of
                // their md5. WeChat's endpoint also takes the app secret, and its codes work only
                // once and only for a short time.
                if (blank(p.get("code")) || blank(p.get("appid"))) return wxError(40029, "invalid code");
                openid = "o" + md5(p.get("appid") + ":" + p.get("code")).substring(0, 27);
                String refresh = "R_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                // Refresh tokens are only removed by reset(), so one keeps working here for as
                // long as the store lives; WeChat's refresh tokens expire.
                wxRefresh.put(refresh, openid);
                return wxTokens(openid, refresh);
            case "/sns/oauth2/refresh_token":
                // Only refresh_token is read here; any appid or grant_type is ignored, while
                // WeChat's endpoint requires both.
                openid = wxRefresh.get(p.getOrDefault("refresh_token", ""));
                if (openid == null) return wxError(40030, "invalid refresh_token");
                return wxTokens(openid, p.get("refresh_token"));
            case "/sns/userinfo":
                openid = wxAccess.get(p.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(p.get("openid"))) return wxError(40001, "invalid credential, access_token is invalid or not latest");
                // Every openid gets the same seeded nickname and head image URL, whereas WeChat
                // answers with the profile of the user that the openid belongs to.
                JsonObject prof = seed.getAsJsonObject("wechatProfile");
                r.addProperty("openid", openid);
                r.addProperty("nickname", prof.get("nickname").getAsString());
                r.addProperty("sex", 0);
                r.addProperty("province", "上海");
                r.addProperty("city", "上海");
                r.addProperty("country", "中国");
                r.addProperty("headimgurl", prof.get("headimgurl").getAsString());
                r.add("privilege", new JsonArray());
                return r;
            case "/sns/auth":
                openid = wxAccess.get(p.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(p.get("openid"))) return wxError(40003, "invalid openid");
                return wxError(0, "ok");
            default:
                return wxError(-1, "unknown api");
        }
    }

    private JsonObject wxTokens(String openid, String refresh) {
        String access = "A_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        wxAccess.put(access, openid);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", access);
        // The reply promises 7200 seconds, but wxAccess entries are only removed by reset(), so an
        // access token is accepted here until then; WeChat stops accepting one after that time.
        r.addProperty("expires_in", 7200);
        r.addProperty("refresh_token", refresh);
        r.addProperty("openid", openid);
        r.addProperty("scope", "snsapi_userinfo");
        return r;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
