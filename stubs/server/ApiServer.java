/*
 * Stand-in for the app's REST server (UrlConstant.BASE_URL, "https://admin.app.example/api/v1/") and for
 * the car-track host that MyCarDetailPresenter calls (history/query.do), which cannot be reached here.
 * A small working server on 127.0.0.1 with in-memory state: it serves every endpoint of RentApi and UserApi
 * under /api/v1/ and the track at /history/query.do.
 * Seeded: cities, stores and their cars, categories, geofences, guide/FAQ/policy texts, coupons, settings.
 * Everything else is created by the calls. SMS codes are only printed to System.out and kept for
 * lastCode(phone). Payments are never completed by an endpoint: markPaid / markFinished /
 * setRefundStatus play the payment provider and the back office. Each request is logged to System.out
 * with its URL, as an access log. Form bodies (application/x-www-form-urlencoded) are read like the query.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ApiServer {

    public static final String API_PATH = "/api/v1/";
    static final int OK = 200, INVALID = 422, NOT_FOUND = 404, TOKEN_EXPIRE = 1800; // 1800 = ErrorStatus.TOKEN_EXPIRE
    static final int PAGE_SIZE = 10;
    static final String WECHAT_APPID = "wx5f2d0c7a1b3e4d60", ALIPAY_APPID = "2021000100000001"; // the merchant's ids at the providers
    static final double STORE_RADIUS_M = 30_000;
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    // ---- state ----
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, City> cities = new LinkedHashMap<>();
    private final Map<String, Store> stores = new LinkedHashMap<>();
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<List<double[]>> geofences = new ArrayList<>();
    private final Map<String, String[]> rentalGuides = new LinkedHashMap<>(); // tab -> {title, content}
    private final Map<String, String> policies = new LinkedHashMap<>();      // ueditor tab -> html
    private final List<String[]> faqs = new ArrayList<>();                   // {title, content}
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();                 // key -> code
    private final Map<String, String> lastCodes = new HashMap<>();           // phone -> last code sent
    private final Map<String, String> tokens = new HashMap<>();              // token -> user id
    private final Map<String, Reservation> reservations = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Renewal> renewals = new LinkedHashMap<>();
    private final Map<String, UserCoupon> userCoupons = new LinkedHashMap<>();
    private final List<Balance> balances = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();              // file name -> bytes

    static final class City { String id, city, initials; double lat, lng; }
    static final class Store { String id, cityId, name, address, phone, dailyAt, image; double lat, lng; List<String> categoryIds = new ArrayList<>(); }
    static final class Category {
        String id, name, tags, image, description, carTypeName, batteryType, carType, licensePlate, mileage;
        BigDecimal deposit, depositPrice, freeDepositPrice, overduePrice; // overduePrice: late fee per month
    }
    static final class Product { String id, carNum, storeId, categoryId, status = "idle"; double lat, lng; List<Object[]> track = new ArrayList<>(); }
    static final class Coupon { String id, name, desc; int days, minMonth; long notBefore, notAfter; Set<String> categoryIds = new HashSet<>(); }
    static final class User { String id, phone, passwordHash, nickname, avatar, sex, realname, idCard, inviteCode, inviterId, payeeRealName, payeeAccount; long createdAt; }
    static final class Code { String key, phone, code; long expiresAt; }
    static final class Reservation { String id, userId, storeId, categoryId; long createdAt; boolean cancelled; }
    static final class Order {
        String id, no, userId, productId, storeId, categoryId, orderType, status, refundStatus = "pending", userCouponId, prepayId;
        int month, giveDay; BigDecimal monthly, rent, deposit, total; long createdAt, start, end;
    }
    static final class Renewal { String id, orderId, prepayId; int month; BigDecimal price, overdue, amount; long createdAt, newEnd; boolean paid; }
    static final class UserCoupon { String id, userId, couponId, orderId; boolean used; long createdAt; }
    static final class Balance { String userId, type; BigDecimal amount; long at; }
    static final class Image { String contentType; byte[] bytes; }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { Object handle(Call c); }

    static final class Route {
        final String method; final String[] parts; final int auth; final Handler handler; // auth: 0 public, 1 optional, 2 required
        Route(String method, String path, int auth, Handler handler) { this.method = method; this.parts = path.split("/"); this.auth = auth; this.handler = handler; }
    }

    static final class Call {
        Map<String, String> params = new HashMap<>();
        List<String> vars = new ArrayList<>();
        User user;
        String contentType;
        byte[] body;
        String param(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        String pathVar(int i) { return vars.get(i); }
    }

    // ================================================================== public API

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.seed();
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer listening at " + s.baseUrl() + " (track host " + s.rootUrl() + ")");
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for UrlConstant.BASE_URL, e.g. http://127.0.0.1:8080/api/v1/ */
    public String baseUrl() { return rootUrl() + API_PATH.substring(1); }

    /** The server root, e.g. http://127.0.0.1:8080/ : the base URL of the track host (history/query.do). */
    public String rootUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The last SMS code sent to the phone (the SMS gateway is outside), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** The payment provider confirms an order: unpaid -> used, the car is rented, the coupon is spent. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !"unpaid".equals(o.status)) throw new IllegalStateException("order " + orderId + " is not unpaid");
        o.status = "used";
        o.start = now();
        o.end = addDays(addMonths(o.start, o.month), o.giveDay);
        products.get(o.productId).status = "rented";
        if (o.userCouponId != null) userCoupons.get(o.userCouponId).used = true;
        System.out.println("[pay] order " + o.no + " paid");
    }

    /** The car is returned at the store: used -> finished, the car is idle again, a deposit becomes refundable. */
    public synchronized void markFinished(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !"used".equals(o.status)) throw new IllegalStateException("order " + orderId + " is not in use");
        o.status = "finished";
        Product p = products.get(o.productId);
        p.status = "idle";
    }

    /** Back office handling of a deposit refund: processing, success or failed. */
    public synchronized void setRefundStatus(String orderId, String status) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalStateException("no order " + orderId);
        o.refundStatus = status;
    }

    // ================================================================== HTTP

    private ApiServer() {
        // RentApi
        route("GET", "guides", 0, this::guides);
        route("GET", "cities", 0, this::cities);
        route("GET", "stores", 0, this::stores);
        route("GET", "rental_guides", 0, this::rentalGuide);
        route("GET", "ueditor", 0, this::ueditor);
        route("GET", "stores/{store}", 0, this::storeInfo);
        route("GET", "stores/{store}/categories/{category}", 0, this::carDetail);
        route("POST", "appoint_orders", 2, this::reserve);
        route("DELETE", "appoint_orders/{appoint_order}", 2, this::cancelReservation);
        route("POST", "orders", 2, this::rent);
        route("POST", "coupons", 2, this::claimCoupon);
        route("GET", "categories/{category}/coupon", 1, this::categoryCoupons);
        route("POST", "categories/calculateAmount", 2, this::calculateAmount);
        route("GET", "products/{product}/maintain", 2, this::maintain);
        route("GET", "geofences", 0, this::geofences);
        route("GET", "orders/{order}/renewal", 2, this::renewalPreview);
        route("POST", "orders/{order}/renewalStore", 2, this::renewalStore);
        route("POST", "scan_product", 2, this::scan);
        // UserApi
        route("GET", "app-settings", 0, c -> settings);
        route("POST", "verificationCodes", 0, this::verificationCode);
        route("POST", "users", 0, this::register);
        route("POST", "authorizations", 0, this::login);
        route("POST", "id_card", 2, this::idCard);
        route("GET", "users", 2, c -> userJson(c.user));
        route("PUT", "forgetPwd", 0, this::forgetPwd);
        route("GET", "product_lists", 2, this::myCars);
        route("GET", "appoint_orders", 2, this::myReservations);
        route("GET", "product_lists/{order}", 2, this::myCarDetail);
        route("GET", "wallet", 2, this::wallet);
        route("GET", "services", 0, this::services);
        route("GET", "invite_lists", 2, this::invites);
        route("GET", "coupons", 2, this::myCoupons);
        route("GET", "orders", 2, this::myOrders);
        route("PATCH", "users", 2, this::editUser);
        route("PATCH", "users/editPwd", 2, this::editPassword);
        route("GET", "orders/{order}", 2, c -> orderJson(ownOrder(c, c.pathVar(0))));
        route("GET", "payment/{order}/alipay", 2, this::alipay);
        route("GET", "payment/{order}/wechat", 2, c -> wechat(unpaidOrder(c)));
        route("DELETE", "orders/{order}", 2, this::cancelOrder);
        route("GET", "balance_lists", 2, this::balanceList);
        route("GET", "withdrawals", 2, this::withdrawalInfo);
        route("POST", "withdrawals", 2, this::withdraw);
        route("GET", "payment/{renewal_order}/renewalWechat", 2, this::renewalWechat);
        route("GET", "payment/{renewal_order}/renewalAlipay", 2, this::renewalAlipay);
        route("POST", "orders/{order}/refund_deposit", 2, this::refundDeposit);
        route("POST", "upload_image", 2, this::uploadImage);
    }

    private void route(String method, String path, int auth, Handler h) { routes.add(new Route(method, path, auth, h)); }

    private void exchange(HttpExchange ex) throws IOException {
        int httpCode = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        Object logCode;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith("/files/") && images.containsKey(path.substring(7))) {
                    Image img = images.get(path.substring(7));
                    out = img.bytes;
                    type = img.contentType;
                    logCode = 200;
                } else if (path.equals("/")) {
                    out = ("<html><body>" + policies.get("agreement") + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                    logCode = 200;
                } else {
                    Call c = new Call();
                    c.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                    c.body = body;
                    parseForm(ex.getRequestURI().getRawQuery(), c.params);
                    if (c.contentType != null && c.contentType.startsWith("application/x-www-form-urlencoded")) {
                        parseForm(new String(body, StandardCharsets.UTF_8), c.params);
                    }
                    Map<String, Object> env = new LinkedHashMap<>();
                    if (path.equals("/history/query.do")) {
                        env = track(c);
                        logCode = env.get("ret");
                    } else {
                        String rel = path.startsWith(API_PATH) ? path.substring(API_PATH.length()) : null;
                        try {
                            Object data = dispatch(method, rel, ex.getRequestHeaders().getFirst("Authorization"), c);
                            env.put("code", OK);
                            env.put("msg", "ok");
                            env.put("data", data);
                        } catch (Fail f) {
                            if (f.code == NOT_FOUND) httpCode = 404;
                            env.put("code", f.code);
                            env.put("msg", f.getMessage());
                            env.put("data", null);
                        }
                        logCode = env.get("code");
                    }
                    out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpCode = 500;
            logCode = 500;
            out = ("{\"code\":500,\"msg\":\"服务器错误\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[api] " + method + " " + ex.getRequestURI() + " -> " + logCode);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpCode, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object dispatch(String method, String rel, String authorization, Call c) {
        if (rel != null) {
            String[] parts = rel.split("/");
            for (Route r : routes) {
                if (!r.method.equals(method) || r.parts.length != parts.length) continue;
                List<String> vars = new ArrayList<>();
                boolean match = true;
                for (int i = 0; i < parts.length && match; i++) {
                    if (r.parts[i].startsWith("{")) vars.add(decode(parts[i]));
                    else match = r.parts[i].equals(parts[i]);
                }
                if (!match) continue;
                c.vars = vars;
                if (authorization != null && authorization.startsWith("Bearer ")) {
                    String uid = tokens.get(authorization.substring(7).trim());
                    c.user = uid == null ? null : users.get(uid);
                }
                if (r.auth == 2 && c.user == null) throw new Fail(TOKEN_EXPIRE, "登录已失效，请重新登录");
                return r.handler.handle(c);
            }
        }
        throw new Fail(NOT_FOUND, "接口不存在");
    }

    // ================================================================== RentApi

    private Object guides(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : rentalGuides.entrySet()) list.add(map("tab", e.getKey(), "title", e.getValue()[0], "content", e.getValue()[1]));
        return list;
    }

    private Object cities(Call c) {
        String search = c.param("search");
        TreeMap<String, List<Object>> groups = new TreeMap<>();
        for (City city : cities.values()) {
            if (!search.isEmpty() && !city.city.contains(search)) continue;
            groups.computeIfAbsent(city.initials, k -> new ArrayList<>())
                    .add(map("id", city.id, "city", city.city, "initials", city.initials, "latitude", coord(city.lat), "longitude", coord(city.lng)));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) list.add(map("initials", e.getKey(), "cities", e.getValue()));
        return list;
    }

    private Object stores(Call c) {
        double lat = dbl(c.param("latitude")), lng = dbl(c.param("longitude"));
        List<Store> near = new ArrayList<>();
        for (Store s : stores.values()) if (distance(lat, lng, s.lat, s.lng) <= STORE_RADIUS_M) near.add(s);
        near.sort(Comparator.comparingDouble(s -> distance(lat, lng, s.lat, s.lng)));
        List<Object> list = new ArrayList<>();
        for (Store s : near) {
            int total = 0;
            for (String cid : s.categoryIds) total += stock(s.id, cid);
            list.add(map("id", s.id, "name", s.name, "latitude", coord(s.lat), "longitude", coord(s.lng), "total_stock", total));
        }
        return list;
    }

    private Object rentalGuide(Call c) {
        String[] g = rentalGuides.get(c.param("tab"));
        if (g == null) throw fail("指南不存在");
        return map("tab", c.param("tab"), "title", g[0], "content", g[1]);
    }

    private Object ueditor(Call c) {
        if (!policies.containsKey(c.param("tab"))) throw fail("内容不存在");
        return policies;
    }

    private Object storeInfo(Call c) { return storeJson(store(c.pathVar(0)), true); }

    private Object carDetail(Call c) {
        Store s = store(c.pathVar(0));
        Category cat = category(c.pathVar(1));
        List<Object> list = new ArrayList<>();
        if (s.categoryIds.contains(cat.id)) list.add(categoryJson(cat, s.id));
        return map("store_id", s.id, "phone", s.phone, "store", storeJson(s, false), "categories", list);
    }

    private Object reserve(Call c) {
        Store s = store(c.param("store_id"));
        Category cat = category(c.param("category_id"));
        if (!s.categoryIds.contains(cat.id) || stock(s.id, cat.id) <= 0) throw fail("该门店此车型暂无可租车辆");
        long dayStart = startOfDay(now());
        int today = 0;
        for (Reservation r : reservations.values()) {
            if (!r.userId.equals(c.user.id)) continue;
            if (r.createdAt >= dayStart) today++;
            if (active(r) && r.storeId.equals(s.id) && r.categoryId.equals(cat.id)) throw fail("您已预约该车型");
        }
        if (today >= 2) throw fail("每天最多可预约2次");
        Reservation r = new Reservation();
        r.id = next("reservation");
        r.userId = c.user.id;
        r.storeId = s.id;
        r.categoryId = cat.id;
        r.createdAt = now();
        reservations.put(r.id, r);
        return reservationJson(r);
    }

    private Object cancelReservation(Call c) {
        Reservation r = reservations.get(c.pathVar(0));
        if (r == null || !r.userId.equals(c.user.id)) throw fail("预约不存在");
        if (!active(r)) throw fail("预约已失效");
        r.cancelled = true;
        return map("id", r.id);
    }

    private Object rent(Call c) {
        if (isEmpty(c.user.realname)) throw fail("请先实名认证");
        Product p = product(c.param("product_id"));
        if (!"idle".equals(p.status)) throw fail("该车辆已被租用");
        Category cat = categories.get(p.categoryId);
        String type = c.param("order_type");
        int month = month(c.param("month"), 100);
        BigDecimal monthly = monthly(cat, type);
        UserCoupon uc = null;
        Coupon coupon = null;
        if (!c.param("coupon_id").isEmpty()) {
            coupon = coupons.get(c.param("coupon_id"));
            for (UserCoupon u : userCoupons.values())
                if (coupon != null && u.userId.equals(c.user.id) && u.couponId.equals(coupon.id) && !u.used && u.orderId == null) uc = u;
            if (uc == null) throw fail("您没有可用的该优惠券");
            if (now() < coupon.notBefore || now() > coupon.notAfter) throw fail("优惠券不在使用期限内");
            if (!applies(coupon, cat.id) || month < coupon.minMonth) throw fail("不满足优惠券使用条件：" + coupon.desc);
        }
        Order o = new Order();
        o.id = next("order");
        o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(now()) + String.format("%04d", Integer.parseInt(o.id));
        o.userId = c.user.id;
        o.productId = p.id;
        o.storeId = p.storeId;
        o.categoryId = cat.id;
        o.orderType = type;
        o.status = "unpaid";
        o.month = month;
        o.monthly = monthly;
        o.rent = money(monthly.multiply(BigDecimal.valueOf(month)));
        o.deposit = "deposit".equals(type) ? cat.deposit : money(BigDecimal.ZERO);
        o.total = money(o.rent.add(o.deposit));
        o.giveDay = coupon == null ? 0 : coupon.days;
        o.createdAt = o.start = now();
        o.end = addDays(addMonths(o.start, month), o.giveDay);
        if (uc != null) { uc.orderId = o.id; o.userCouponId = uc.id; }
        p.status = "reserved";
        orders.put(o.id, o);
        return orderJson(o);
    }

    private Object claimCoupon(Call c) {
        Coupon coupon = coupons.get(c.param("coupon_id"));
        if (coupon == null) throw fail("优惠券不存在");
        if (now() > coupon.notAfter) throw fail("优惠券已过期");
        for (UserCoupon u : userCoupons.values())
            if (u.userId.equals(c.user.id) && u.couponId.equals(coupon.id)) throw fail("您已领取过该优惠券");
        UserCoupon u = new UserCoupon();
        u.id = next("user_coupon");
        u.userId = c.user.id;
        u.couponId = coupon.id;
        u.createdAt = now();
        userCoupons.put(u.id, u);
        return couponJson(coupon, c.user);
    }

    private Object categoryCoupons(Call c) {
        Category cat = category(c.pathVar(0));
        List<Object> list = new ArrayList<>();
        for (Coupon coupon : coupons.values())
            if (applies(coupon, cat.id) && now() <= coupon.notAfter) list.add(couponJson(coupon, c.user));
        Map<String, Object> page = page(list, intParam(c, "page", 1), PAGE_SIZE);
        page.put("data", Collections.singletonList(map("category_id", cat.id, "coupons", page.get("data"))));
        return page;
    }

    private Object calculateAmount(Call c) {
        Product p = product(c.param("product_id"));
        Category cat = categories.get(p.categoryId);
        String type = c.param("order_type");
        int month = month(c.param("month"), 100);
        BigDecimal monthly = monthly(cat, type);
        BigDecimal rent = money(monthly.multiply(BigDecimal.valueOf(month)));
        BigDecimal deposit = "deposit".equals(type) ? cat.deposit : money(BigDecimal.ZERO);
        return map("rent", moneyText(rent), "deposit", moneyText(deposit), "total_amount", moneyText(rent.add(deposit)));
    }

    private Object maintain(Call c) {
        Product p = product(c.pathVar(0));
        double lat = dbl(c.param("latitude")), lng = dbl(c.param("longitude"));
        if (lat == 0 && lng == 0) { lat = p.lat; lng = p.lng; }
        final double fLat = lat, fLng = lng;
        Store home = stores.get(p.storeId);
        List<Store> others = new ArrayList<>();
        for (Store s : stores.values()) if (s != home && distance(lat, lng, s.lat, s.lng) <= STORE_RADIUS_M) others.add(s);
        others.sort(Comparator.comparingDouble(s -> distance(fLat, fLng, s.lat, s.lng)));
        List<Object> list = new ArrayList<>();
        for (Store s : others) list.add(storeWithDistance(s, lat, lng));
        Map<String, Object> product = map("id", p.id, "car_num", p.carNum, "store_id", home.id,
                "store", storeWithDistance(home, lat, lng), "category_info", categoryJson(categories.get(p.categoryId), home.id));
        return map("product", product, "store_list", list);
    }

    private Object geofences(Call c) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < geofences.size(); i++) {
            List<Object> points = new ArrayList<>();
            for (double[] pt : geofences.get(i)) points.add(map("latitude", coord(pt[0]), "longitude", coord(pt[1])));
            list.add(map("id", String.valueOf(i + 1), "geofences", points));
        }
        return list;
    }

    private Object renewalPreview(Call c) {
        Order o = usedOrder(c);
        Category cat = categories.get(o.categoryId);
        int month = month(c.param("month"), 99);
        BigDecimal price = money(o.monthly.multiply(BigDecimal.valueOf(month)));
        BigDecimal overdue = lateFee(o);
        return map("order_id", o.id, "month", month, "category", map("image", cat.image, "name", cat.name, "tags", cat.tags,
                "renewal_price", moneyText(price), "overdue_price", moneyText(cat.overduePrice), "order_overdue_price", moneyText(overdue),
                "renewal_at", fmt(o.end), "amount", moneyText(price.add(overdue))));
    }

    private Object renewalStore(Call c) {
        Order o = usedOrder(c);
        Renewal r = new Renewal();
        r.id = next("renewal");
        r.orderId = o.id;
        r.month = month(c.param("month"), 99);
        r.price = money(o.monthly.multiply(BigDecimal.valueOf(r.month)));
        r.overdue = lateFee(o);
        r.amount = money(r.price.add(r.overdue));
        r.createdAt = now();
        r.newEnd = addMonths(o.end, r.month);
        renewals.put(r.id, r);
        return renewalJson(r);
    }

    private Object scan(Call c) {
        Product p = null;
        for (Product x : products.values()) if (x.carNum.equals(c.param("car_num"))) p = x;
        if (p == null) throw fail("未找到该车辆");
        if (!"idle".equals(p.status)) throw fail("该车辆已被租用");
        return map("id", p.id, "car_num", p.carNum, "store_id", p.storeId, "category_id", p.categoryId,
                "store", storeJson(stores.get(p.storeId), false), "category", categoryJson(categories.get(p.categoryId), p.storeId));
    }

    /** history/query.do of the track host: its own envelope {ret, msg, data}, ret 1 = ok. */
    private Map<String, Object> track(Call c) {
        Product p = null;
        for (Product x : products.values()) if (x.carNum.equals(c.param("machineNo"))) p = x;
        long from, to;
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            from = day.parse(c.param("startTime")).getTime();
            to = day.parse(c.param("endTime")).getTime() + DAY - 1;
        } catch (ParseException e) {
            return map("ret", 0, "msg", "时间格式错误", "data", null);
        }
        if (p == null) return map("ret", 0, "msg", "设备不存在", "data", null);
        List<Object> list = new ArrayList<>();
        for (Object[] pt : p.track) {
            long t = (Long) pt[0];
            if (t < from || t > to) continue;
            double lat = (Double) pt[1], lng = (Double) pt[2];
            double[] bd = gcjToBd(lat, lng);
            list.add(map("dt", fmt(t), "exData", "", "lat", coord(lat), "lon", coord(lng), "latC", coord(bd[0]), "lonC", coord(bd[1]),
                    "machineNO", p.carNum, "pointType", 0));
        }
        return map("ret", 1, "msg", "ok", "data", list);
    }

    // ================================================================== UserApi

    private Object verificationCode(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        Code code = new Code();
        code.key = "verificationCode_" + token(15);
        code.phone = phone;
        code.code = String.format("%04d", random.nextInt(10000));
        code.expiresAt = now() + 5 * MINUTE;
        codes.put(code.key, code);
        lastCodes.put(phone, code.code);
        System.out.println("[sms] phone " + phone + " code " + code.code + " (key " + code.key + ")");
        return map("key", code.key, "expired_at", fmt(code.expiresAt));
    }

    private void checkCode(Call c, String phone) {
        Code code = codes.get(c.param("verification_key"));
        if (code == null || !code.phone.equals(phone) || now() > code.expiresAt) throw fail("验证码已失效，请重新获取");
        if (!code.code.equals(c.param("verification_code"))) throw fail("验证码错误");
        codes.remove(code.key);
    }

    private Object register(Call c) {
        String phone = c.param("phone");
        if (userByPhone(phone) != null) throw fail("该手机号已注册");
        checkPasswords(c.param("password"), c.param("password_confirmation"));
        User inviter = null;
        if (!c.param("invite_code").isEmpty()) {
            for (User u : users.values()) if (u.inviteCode.equals(c.param("invite_code").toUpperCase())) inviter = u;
            if (inviter == null) throw fail("邀请码不存在");
        }
        checkCode(c, phone);
        User u = new User();
        u.id = next("user");
        u.phone = phone;
        u.passwordHash = sha256(c.param("password"));
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.inviteCode = token(6).toUpperCase();
        u.inviterId = inviter == null ? null : inviter.id;
        u.createdAt = now();
        users.put(u.id, u);
        return userJson(u);
    }

    private Object login(Call c) {
        User u = userByPhone(c.param("phone"));
        if (c.params.containsKey("verification_key")) {
            checkCode(c, c.param("phone"));
            if (u == null) throw fail("该手机号未注册");
        } else if (u == null || !u.passwordHash.equals(sha256(c.param("password")))) {
            throw fail("手机号或密码错误");
        }
        String token = token(40);
        tokens.put(token, u.id);
        return map("access_token", token, "token_type", "Bearer", "expires_in", 30 * 24 * 3600);
    }

    private Object idCard(Call c) {
        User u = c.user;
        if (!isEmpty(u.realname)) throw fail("您已完成实名认证");
        if (c.param("name").isEmpty()) throw fail("请输入真实姓名");
        if (!c.param("idCard").matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
        u.realname = c.param("name");
        u.idCard = c.param("idCard").toUpperCase();
        if (u.inviterId != null) addBalance(u.inviterId, "yq", new BigDecimal("10.00")); // invitee activated
        return "认证成功";
    }

    private Object forgetPwd(Call c) {
        User u = userByPhone(c.param("phone"));
        if (u == null) throw fail("该手机号未注册");
        checkPasswords(c.param("password"), c.param("password_confirmation"));
        checkCode(c, u.phone);
        u.passwordHash = sha256(c.param("password"));
        return map("id", u.id);
    }

    private Object myCars(Call c) {
        List<Object> list = new ArrayList<>();
        for (Order o : userOrders(c.user, "used")) {
            Product p = products.get(o.productId);
            list.add(map("id", o.id, "order_id", o.id, "product_id", p.id, "car_num", p.carNum, "store_id", o.storeId,
                    "store", storeJson(stores.get(o.storeId), false), "category_info", categoryJson(categories.get(o.categoryId), o.storeId),
                    "rent_at", fmt(o.end)));
        }
        return page(list, intParam(c, "page", 1), PAGE_SIZE);
    }

    private Object myReservations(Call c) {
        List<Object> list = new ArrayList<>();
        List<Reservation> mine = new ArrayList<>(reservations.values());
        Collections.reverse(mine);
        for (Reservation r : mine) if (r.userId.equals(c.user.id) && active(r)) list.add(reservationJson(r));
        return page(list, intParam(c, "page", 1), PAGE_SIZE);
    }

    private Object myCarDetail(Call c) {
        Order o = ownOrder(c, c.pathVar(0));
        if (!"used".equals(o.status)) throw fail("该车辆不在使用中");
        Product p = products.get(o.productId);
        return map("id", o.id, "product_id", p.id, "car_num", p.carNum,
                "latitude", coord(p.lat), "longitude", coord(p.lng), "category_info", categoryJson(categories.get(o.categoryId), o.storeId));
    }

    private Object wallet(Call c) {
        List<Object> deposits = new ArrayList<>();
        for (Order o : userOrders(c.user, null))
            if ("deposit".equals(o.orderType) && ("used".equals(o.status) || "finished".equals(o.status)))
                deposits.add(map("id", o.id, "no", o.no, "order_status", o.status, "deposit", moneyText(o.deposit), "refund_status", o.refundStatus));
        return map("total_amount", moneyText(balance(c.user)), "deposit_list", page(deposits, 1, Math.max(1, deposits.size())));
    }

    private Object services(Call c) {
        List<Object> list = new ArrayList<>();
        for (String[] f : faqs) list.add(map("title", f[0], "content", f[1]));
        return page(list, intParam(c, "page", 1), PAGE_SIZE);
    }

    private Object invites(Call c) {
        int count = 0, active = 0;
        for (User u : users.values()) {
            if (!c.user.id.equals(u.inviterId)) continue;
            count++;
            if (!isEmpty(u.realname)) active++;
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Balance b : balances) if (b.userId.equals(c.user.id) && "yq".equals(b.type)) amount = amount.add(b.amount);
        return map("invite_code", c.user.inviteCode, "invite_count", String.valueOf(count),
                "invite_active_count", String.valueOf(active), "amount", moneyText(amount));
    }

    private Object myCoupons(Call c) {
        List<Object> list = new ArrayList<>();
        for (UserCoupon u : userCoupons.values())
            if (u.userId.equals(c.user.id) && !u.used) list.add(couponJson(coupons.get(u.couponId), c.user));
        Collections.reverse(list);
        return page(list, intParam(c, "page", 1), intParam(c, "pageSize", PAGE_SIZE)).get("data"); // a plain list, not a page
    }

    private Object myOrders(Call c) {
        String tab = c.param("tab");
        if (!Arrays.asList("unpaid", "used", "finished").contains(tab)) throw fail("订单状态错误");
        List<Object> list = new ArrayList<>();
        for (Order o : userOrders(c.user, tab)) list.add(orderJson(o));
        return page(list, intParam(c, "page", 1), PAGE_SIZE);
    }

    private Object editUser(Call c) {
        User u = c.user;
        if (c.params.containsKey("sex") && !Arrays.asList("男", "女").contains(c.param("sex"))) throw fail("性别只能是男或女");
        if (c.params.containsKey("nickname") && c.param("nickname").isEmpty()) throw fail("昵称不能为空");
        if (c.params.containsKey("nickname")) u.nickname = c.param("nickname");
        if (c.params.containsKey("avatar")) u.avatar = c.param("avatar");
        if (c.params.containsKey("sex")) u.sex = c.param("sex");
        return userJson(u);
    }

    private Object editPassword(Call c) {
        if (!c.user.passwordHash.equals(sha256(c.param("oldPwd")))) throw fail("原密码错误");
        checkPasswords(c.param("newPwd"), c.param("password_confirmation"));
        c.user.passwordHash = sha256(c.param("newPwd"));
        return map("id", c.user.id);
    }

    private Object cancelOrder(Call c) {
        Order o = ownOrder(c, c.pathVar(0));
        if (!"unpaid".equals(o.status)) throw fail("只能取消待支付的订单");
        o.status = "cancelled";
        products.get(o.productId).status = "idle";
        if (o.userCouponId != null) userCoupons.get(o.userCouponId).orderId = null;
        return map("id", o.id);
    }

    private Object balanceList(Call c) {
        List<Object> list = new ArrayList<>();
        for (int i = balances.size() - 1; i >= 0; i--) {
            Balance b = balances.get(i);
            if (b.userId.equals(c.user.id))
                list.add(map("type", b.type, "amount", moneyText(b.amount), "created_at", new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(b.at)));
        }
        return page(list, intParam(c, "page", 1), intParam(c, "pageSize", PAGE_SIZE));
    }

    private Object withdrawalInfo(Call c) {
        return map("total_amount", moneyText(balance(c.user)), "payee_real_name", c.user.payeeRealName, "payee_account", c.user.payeeAccount);
    }

    private Object withdraw(Call c) {
        BigDecimal amount;
        try { amount = money(new BigDecimal(c.param("amount"))); } catch (NumberFormatException e) { throw fail("请输入正确的提现金额"); }
        if (amount.signum() <= 0) throw fail("请输入正确的提现金额");
        if (amount.compareTo(balance(c.user)) > 0) throw fail("可提现余额不足");
        if (c.param("payee_real_name").isEmpty() || c.param("payee_account").isEmpty()) throw fail("请填写收款人姓名和支付宝账号");
        c.user.payeeRealName = c.param("payee_real_name");
        c.user.payeeAccount = c.param("payee_account");
        addBalance(c.user.id, "tx", amount);
        return map("amount", moneyText(amount), "total_amount", moneyText(balance(c.user)));
    }

    private Object alipay(Call c) {
        Order o = unpaidOrder(c);
        return alipayString(o.no, o.total, "车辆租赁");
    }

    private Object renewalAlipay(Call c) {
        Renewal r = unpaidRenewal(c);
        return alipayString(orders.get(r.orderId).no + "R" + r.id, r.amount, "车辆续租");
    }

    private Object renewalWechat(Call c) {
        Renewal r = unpaidRenewal(c);
        // As with orders, the prepay id is made here from the time and a random suffix and kept
        // for repeat requests. WeChat Pay would issue it from its unified-order call.
        if (r.prepayId == null) r.prepayId = "wx" + now() + token(8);
        return wechatParams(r.prepayId);
    }

    private Object refundDeposit(Call c) {
        Order o = ownOrder(c, c.pathVar(0));
        if (!"deposit".equals(o.orderType)) throw fail("该订单无押金");
        if (!"finished".equals(o.status)) throw fail("请还车后再申请退押金");
        if (!"pending".equals(o.refundStatus)) throw fail("已申请退押金");
        o.refundStatus = "applied";
        return map("id", o.id, "refund_status", o.refundStatus);
    }

    private Object uploadImage(Call c) {
        Object[] part = multipart(c.contentType, c.body).get("img");
        if (part == null || ((byte[]) part[2]).length == 0) throw fail("请选择图片");
        String ext = String.valueOf(part[0]).toLowerCase().endsWith(".png") ? "png" : "jpg";
        Image img = new Image();
        img.contentType = part[1] == null ? "image/jpeg" : (String) part[1];
        img.bytes = (byte[]) part[2];
        String name = "u" + next("image") + "." + ext;
        images.put(name, img);
        return map("url", rootUrl() + "files/" + name, "type", c.param("type"));
    }

    // ================================================================== lookups and rules

    private Store store(String id) { Store s = stores.get(id); if (s == null) throw fail("门店不存在"); return s; }
    private Category category(String id) { Category x = categories.get(id); if (x == null) throw fail("车型不存在"); return x; }
    private Product product(String id) { Product p = products.get(id); if (p == null) throw fail("车辆不存在"); return p; }

    private Order ownOrder(Call c, String id) {
        Order o = orders.get(id);
        if (o == null || !o.userId.equals(c.user.id) || "cancelled".equals(o.status)) throw fail("订单不存在");
        return o;
    }

    private Order unpaidOrder(Call c) {
        Order o = ownOrder(c, c.pathVar(0));
        if (!"unpaid".equals(o.status)) throw fail("订单不是待支付状态");
        return o;
    }

    private Order usedOrder(Call c) {
        Order o = ownOrder(c, c.pathVar(0));
        if (!"used".equals(o.status)) throw fail("只有使用中的订单可以续租");
        return o;
    }

    private Renewal unpaidRenewal(Call c) {
        Renewal r = renewals.get(c.pathVar(0));
        if (r == null || !orders.get(r.orderId).userId.equals(c.user.id)) throw fail("续租订单不存在");
        if (r.paid) throw fail("续租订单已支付");
        return r;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private List<Order> userOrders(User u, String status) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(u.id) && (status == null || status.equals(o.status))) list.add(o);
        Collections.reverse(list);
        return list;
    }

    private int stock(String storeId, String categoryId) {
        int n = 0;
        for (Product p : products.values()) if (p.storeId.equals(storeId) && p.categoryId.equals(categoryId) && "idle".equals(p.status)) n++;
        return n;
    }

    private boolean active(Reservation r) { return !r.cancelled && now() < r.createdAt + 30 * MINUTE; }

    private boolean applies(Coupon coupon, String categoryId) { return coupon.categoryIds.isEmpty() || coupon.categoryIds.contains(categoryId); }

    private BigDecimal monthly(Category cat, String orderType) {
        if ("free".equals(orderType)) return cat.freeDepositPrice;
        if ("deposit".equals(orderType)) return cat.depositPrice;
        throw fail("请选择租赁方式");
    }

    private int month(String value, int max) {
        int m;
        try { m = Integer.parseInt(value); } catch (NumberFormatException e) { m = 0; }
        if (m < 1 || m > max) throw fail("租期须为1-" + max + "个月");
        return m;
    }

    /** Late fee owed now: overdue_price per started month (30 days) past the end of the rental. */
    private BigDecimal lateFee(Order o) {
        long late = now() - o.end;
        if (!"used".equals(o.status) || late <= 0) return money(BigDecimal.ZERO);
        return money(categories.get(o.categoryId).overduePrice.multiply(BigDecimal.valueOf((late + 30 * DAY - 1) / (30 * DAY))));
    }

    private BigDecimal balance(User u) {
        BigDecimal total = BigDecimal.ZERO;
        for (Balance b : balances) if (b.userId.equals(u.id)) total = "yq".equals(b.type) ? total.add(b.amount) : total.subtract(b.amount);
        return money(total);
    }

    private void addBalance(String userId, String type, BigDecimal amount) {
        Balance b = new Balance();
        b.userId = userId;
        b.type = type;
        b.amount = money(amount);
        b.at = now();
        balances.add(b);
    }

    private void checkPasswords(String password, String confirmation) {
        if (password.length() < 6) throw fail("密码至少6位");
        if (!password.equals(confirmation)) throw fail("两次输入的密码不一致");
    }

    private static Fail fail(String msg) { return new Fail(INVALID, msg); }

    // ================================================================== JSON shapes

    private Map<String, Object> userJson(User u) {
        return map("id", u.id, "phone", u.phone, "nickname", u.nickname, "avatar", u.avatar, "sex", u.sex, "realname", u.realname,
                "id_card", u.idCard == null ? null : u.idCard.substring(0, 3) + "***********" + u.idCard.substring(14),
                "invite_code", u.inviteCode, "created_at", fmt(u.createdAt));
    }

    private Map<String, Object> storeJson(Store s, boolean withCategories) {
        Map<String, Object> json = map("id", s.id, "city_id", s.cityId, "name", s.name, "address", s.address, "phone", s.phone,
                "daily_at", s.dailyAt, "desc", open(s) ? "营业中" : "休息中", "image", s.image, "latitude", coord(s.lat), "longitude", coord(s.lng));
        if (withCategories) {
            List<Object> list = new ArrayList<>();
            for (String cid : s.categoryIds) {
                Category cat = categories.get(cid);
                list.add(map("category_id", cat.id, "store_id", s.id, "name", cat.name, "tags", cat.tags, "image", cat.image,
                        "deposit_price", moneyText(cat.depositPrice), "free_deposit_price", moneyText(cat.freeDepositPrice), "pivot", pivot(s.id, cid)));
            }
            json.put("categories", list);
        }
        return json;
    }

    private Map<String, Object> storeWithDistance(Store s, double lat, double lng) {
        Map<String, Object> json = storeJson(s, false);
        json.put("distance", String.valueOf(Math.round(distance(lat, lng, s.lat, s.lng))));
        return json;
    }

    private boolean open(Store s) {
        String[] hours = s.dailyAt.split("-");
        String hm = new SimpleDateFormat("HH:mm").format(now());
        return hm.compareTo(hours[0]) >= 0 && hm.compareTo(hours[1]) < 0;
    }

    private Map<String, Object> pivot(String storeId, String categoryId) {
        return map("store_id", storeId, "category_id", categoryId, "stock", stock(storeId, categoryId));
    }

    private Map<String, Object> categoryJson(Category cat, String storeId) {
        return map("id", cat.id, "category_id", cat.id, "name", cat.name, "tags", cat.tags, "image", cat.image, "description", cat.description,
                "car_type_name", cat.carTypeName, "battery_type", cat.batteryType, "car_type", cat.carType, "license_plate", cat.licensePlate,
                "mileage", cat.mileage, "deposit", moneyText(cat.deposit), "deposit_price", moneyText(cat.depositPrice),
                "free_deposit_price", moneyText(cat.freeDepositPrice), "overdue_price", moneyText(cat.overduePrice), "pivot", pivot(storeId, cat.id));
    }

    private Map<String, Object> couponJson(Coupon coupon, User user) {
        boolean received = false;
        if (user != null) for (UserCoupon u : userCoupons.values()) if (u.userId.equals(user.id) && u.couponId.equals(coupon.id)) received = true;
        return map("id", coupon.id, "name", coupon.name, "desc", coupon.desc, "day", coupon.days + "天", "min_month", coupon.minMonth,
                "not_before", fmt(coupon.notBefore), "not_after", fmt(coupon.notAfter), "is_receive", received);
    }

    private Map<String, Object> reservationJson(Reservation r) {
        long left = Math.max(0, r.createdAt + 30 * MINUTE - now());
        return map("id", r.id, "store_id", r.storeId, "category_id", r.categoryId, "overdueMinutes", ((left + MINUTE - 1) / MINUTE) + "分钟",
                "created_at", fmt(r.createdAt), "expired_at", fmt(r.createdAt + 30 * MINUTE),
                "store", storeJson(stores.get(r.storeId), false), "category", categoryJson(categories.get(r.categoryId), r.storeId));
    }

    private Map<String, Object> orderJson(Order o) {
        Product p = products.get(o.productId);
        return map("id", o.id, "no", o.no, "order_status", o.status, "order_type", o.orderType, "refund_status", o.refundStatus,
                "product_id", o.productId, "car_num", p.carNum, "store_id", o.storeId, "category_id", o.categoryId,
                "coupon_id", o.userCouponId == null ? null : userCoupons.get(o.userCouponId).couponId,
                "month", o.month, "give_day", o.giveDay, "rent", moneyText(o.rent), "deposit", moneyText(o.deposit), "total_amount", moneyText(o.total),
                "overdue_price", moneyText(lateFee(o)), "created_at", fmt(o.createdAt), "updated_at", fmt(o.start), "rent_at", fmt(o.end),
                "store", storeJson(stores.get(o.storeId), false), "category_info", categoryJson(categories.get(o.categoryId), o.storeId));
    }

    private Map<String, Object> renewalJson(Renewal r) {
        Map<String, Object> order = orderJson(orders.get(r.orderId));
        order.put("overdue_price", moneyText(r.overdue));
        return map("id", r.id, "order_id", r.orderId, "month", r.month, "renewal_price", moneyText(r.price), "renewal_amount", moneyText(r.price),
                "renewal_at", fmt(r.newEnd), "status", r.paid ? "paid" : "unpaid", "created_at", fmt(r.createdAt), "order", order);
    }

    private Object wechat(Order o) {
        // At WeChat Pay the prepay id comes back from its unified-order call. Here it is built
        // locally from the current time and a random suffix, then reused for later payment
        // requests on the same order.
        if (o.prepayId == null) o.prepayId = "wx" + now() + token(8);
        return wechatParams(o.prepayId);
    }

    private Map<String, Object> wechatParams(String prepayId) {
        Map<String, Object> p = map("appid", WECHAT_APPID, "partnerid", "1900000109", "prepayid", prepayId,
                "package", "Sign=WXPay", "noncestr", token(16), "timestamp", String.valueOf(now() / 1000));
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeMap<>(p).keySet()) sb.append(k).append('=').append(p.get(k)).append('&');
        // WeChat Pay signs these sorted pairs with the merchant API key, using MD5 or HMAC-SHA256.
        // Here the sign is a plain SHA-256 hex digest over a fixed key, cut to 32 characters and
        // upper-cased.
        p.put("sign", sha256(sb + "key=stand-in").substring(0, 32).toUpperCase());
        return p;
    }

    private String alipayString(String outTradeNo, BigDecimal amount, String subject) {
        String biz = gson.toJson(map("out_trade_no", outTradeNo, "total_amount", moneyText(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        String params = "app_id=" + ALIPAY_APPID + "&biz_content=" + encode(biz) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + encode(fmt(now())) + "&version=1.0";
        // At Alipay, the RSA2 sign_type means a Base64 SHA256withRSA signature made with the
        // merchant's private key over the unencoded sorted pairs. Here the sign is only an unkeyed
        // SHA-256 hex digest of the encoded string.
        return params + "&sign=" + sha256(params);
    }

    private static Map<String, Object> page(List<Object> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return map("current_page", page, "last_page", Math.max(1, (all.size() + size - 1) / size), "per_page", size,
                "total", all.size(), "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    // ================================================================== seed

    private void seed() {
        String root = rootUrl();
        String[][] cityRows = {
                {"杭州", "H", "30.274150", "120.155150"}, {"上海", "S", "31.230416", "121.473701"}, {"北京", "B", "39.904200", "116.407396"},
                {"深圳", "S", "22.543099", "114.057868"}, {"苏州", "S", "31.298886", "120.585316"}, {"南京", "N", "32.060255", "118.796877"}};
        for (String[] r : cityRows) {
            City c = new City();
            c.id = next("city");
            c.city = r[0];
            c.initials = r[1];
            c.lat = Double.parseDouble(r[2]);
            c.lng = Double.parseDouble(r[3]);
            cities.put(c.id, c);
        }
        String[][] catRows = { // name, tags, car type name, battery, type, plate, mileage, deposit, deposit price, free deposit price, overdue/month, colour
                {"城市通勤版", "续航60km|可上牌", "EV-60", "48V 20Ah 锂电池", "电动自行车", "有", "60km", "500", "199", "259", "10", "35B496"},
                {"长续航版", "续航120km|双电池", "EV-120", "60V 32Ah 锂电池", "电动摩托车", "有", "120km", "800", "299", "369", "15", "F47640"},
                {"轻便踏板版", "续航40km|轻巧", "EV-40", "48V 12Ah 锂电池", "电动踏板车", "无", "40km", "400", "159", "209", "8", "4A90E2"}};
        for (String[] r : catRows) {
            Category c = new Category();
            c.id = next("category");
            c.name = r[0];
            c.tags = r[1];
            c.carTypeName = r[2];
            c.batteryType = r[3];
            c.carType = r[4];
            c.licensePlate = r[5];
            c.mileage = r[6];
            c.deposit = money(new BigDecimal(r[7]));
            c.depositPrice = money(new BigDecimal(r[8]));
            c.freeDepositPrice = money(new BigDecimal(r[9]));
            c.overduePrice = money(new BigDecimal(r[10]));
            c.description = "<p>" + c.name + "：押金租每月￥" + moneyText(c.depositPrice) + "（押金￥" + moneyText(c.deposit) + "，还车后可退），免押租每月￥"
                    + moneyText(c.freeDepositPrice) + "。1个月起租，逾期每月收取滞纳金￥" + moneyText(c.overduePrice) + "。</p><p>预约后请在30分钟内到店取车。</p>";
            c.image = root + "files/" + addImage("category-" + c.id, Integer.parseInt(r[11], 16));
            categories.put(c.id, c);
        }
        String[][] storeRows = { // city, name, address, phone, hours, lat, lng, cars per category
                {"1", "西湖门店", "杭州市西湖区南山路120号", "0571-86001001", "08:00-20:00", "30.259200", "120.130200", "3"},
                {"1", "武林门店", "杭州市下城区体育场路180号", "0571-86001002", "08:30-21:00", "30.277000", "120.164000", "2"},
                {"1", "滨江门店", "杭州市滨江区江南大道588号", "0571-86001003", "09:00-20:00", "30.208400", "120.212000", "2"},
                {"1", "城西门店", "杭州市西湖区文一西路98号", "0571-86001004", "08:00-19:30", "30.290000", "120.080000", "1"},
                {"1", "下沙门店", "杭州市钱塘区学源街58号", "0571-86001005", "09:00-18:00", "30.309000", "120.338000", "1"},
                {"2", "人民广场门店", "上海市黄浦区西藏中路268号", "021-63001001", "08:00-22:00", "31.231700", "121.472600", "2"}};
        for (String[] r : storeRows) {
            Store s = new Store();
            s.id = next("store");
            s.cityId = r[0];
            s.name = r[1];
            s.address = r[2];
            s.phone = r[3];
            s.dailyAt = r[4];
            s.lat = Double.parseDouble(r[5]);
            s.lng = Double.parseDouble(r[6]);
            s.image = root + "files/" + addImage("store-" + s.id, 0x8FA3B8);
            stores.put(s.id, s);
            for (Category cat : categories.values()) {
                if (s.cityId.equals("2") && cat.id.equals("3")) continue;
                s.categoryIds.add(cat.id);
                for (int i = 0; i < Integer.parseInt(r[7]); i++) {
                    Product p = new Product();
                    p.id = next("product");
                    p.carNum = "EB" + String.format("%06d", 100000 + Integer.parseInt(p.id));
                    p.storeId = s.id;
                    p.categoryId = cat.id;
                    Random rnd = new Random(Integer.parseInt(p.id));
                    p.lat = s.lat + (rnd.nextDouble() - 0.5) * 0.002;
                    p.lng = s.lng + (rnd.nextDouble() - 0.5) * 0.002;
                    double lat = p.lat, lng = p.lng;
                    long t = startOfDay(now()) - 7 * DAY + 8 * 60 * MINUTE;
                    for (; t < now(); t += 3 * 60 * MINUTE) { // a point every three hours over the last week
                        lat += (rnd.nextDouble() - 0.5) * 0.004;
                        lng += (rnd.nextDouble() - 0.5) * 0.004;
                        p.track.add(new Object[]{t, lat, lng});
                    }
                    products.put(p.id, p);
                }
            }
        }
        for (City c : new City[]{cities.get("1"), cities.get("2")}) {
            List<double[]> polygon = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                double a = Math.PI * 2 * i / 8;
                polygon.add(new double[]{c.lat + 0.12 * Math.sin(a), c.lng + 0.16 * Math.cos(a)});
            }
            geofences.add(polygon);
        }
        rentalGuides.put("lc", new String[]{"租车流程", "<p>1. 注册登录并完成实名认证；2. 在地图上选择门店和车型，可先预约；3. 到店扫描车辆二维码，选择租赁方式和租期；4. 支付后即可用车。</p>"});
        rentalGuides.put("fy", new String[]{"费用说明", "<p>租金按月计算：押金租按押金租月租金计费并另付押金，免押租按免押租月租金计费。逾期未还车按月收取滞纳金。</p>"});
        rentalGuides.put("qc", new String[]{"取车须知", "<p>请携带本人手机到门店，扫描车身二维码完成下单支付后取车，取车时请检查车况和电量。</p>"});
        rentalGuides.put("yc", new String[]{"用车须知", "<p>请遵守交通规则，佩戴头盔，不得转租他人。车辆故障可在订单中申请维修。</p>"});
        rentalGuides.put("hc", new String[]{"还车须知", "<p>到期前请到任一门店还车，门店确认车况后订单完成，押金可在钱包中申请退还。</p>"});
        rentalGuides.put("zc", new String[]{"租赁政策", "<p>1个月起租，最长100个月；每天最多预约2次，预约保留30分钟；续租最长99个月。</p>"});
        policies.put("use_car", "<h3>用车须知</h3><p>租车前须完成实名认证；用车期间车辆由承租人保管，丢失或损坏按门店规定赔偿。</p>");
        policies.put("pay_agreement", "<h3>支付协议</h3><p>租金和押金通过支付宝或微信支付，支付成功后订单生效；押金在还车并申请后原路退回。</p>");
        policies.put("agreement", "<h3>用户协议</h3><p>您在注册和使用本应用时，应提供真实的手机号和身份信息，并遵守租赁规则。</p>");
        policies.put("privacy", "<h3>隐私政策</h3><p>我们仅为提供租车服务收集手机号、实名信息和位置信息，不会向第三方出售您的个人信息。</p>");
        String[][] faqRows = {
                {"如何注册账号？", "在登录页点击注册，输入手机号获取短信验证码，设置密码后即可完成注册。"},
                {"如何实名认证？", "在“我的”中进入实名认证，填写真实姓名和身份证号提交即可，认证通过后才能租车。"},
                {"如何租车？", "到门店扫描车辆二维码，选择租赁方式和租期，确认金额后支付即可用车。"},
                {"免押租和押金租有什么区别？", "押金租需另付押金，月租金较低；免押租无需押金，月租金较高。"},
                {"如何续租？", "在使用中的订单里点击续租，选择续租月数并支付即可，逾期产生的滞纳金一并支付。"},
                {"逾期未还车会怎样？", "超过到期时间未还车，按车型每月收取滞纳金，请及时续租或还车。"},
                {"如何退还押金？", "还车且订单完成后，在钱包或订单详情中申请退押金，审核后原路退回。"},
                {"车辆出现故障怎么办？", "在订单详情中点击维修，选择附近门店前往维修，或拨打门店电话。"},
                {"如何还车？", "在订单详情中点击还车，选择附近门店，到店由工作人员确认车况后完成还车。"},
                {"优惠券如何使用？", "在车辆详情领取优惠券，租车时选择已领取的优惠券，满足条件即可获赠用车天数。"},
                {"如何预约车辆？", "在门店详情选择车型点击预约，预约保留30分钟，每天最多预约2次。"},
                {"余额如何提现？", "邀请好友完成实名认证可获得奖励，在钱包中点击提现，填写支付宝账号即可申请。"}};
        faqs.addAll(Arrays.asList(faqRows));
        settings.put("qq", "800012345");
        settings.put("phone", "400-800-1234");
        settings.put("agreement", "127.0.0.1:" + port() + "/");
        settings.put("mp", "租车服务号");
        Object[][] couponRows = { // name, desc, gift days, min months, category ("" = all)
                {"新人赠送券", "租满1个月可用", 7, 1, ""}, {"季租赠送券", "租满3个月可用", 15, 3, ""},
                {"年租赠送券", "租满12个月可用", 60, 12, ""}, {"长续航专享券", "长续航版租满2个月可用", 10, 2, "2"}};
        for (Object[] r : couponRows) {
            Coupon c = new Coupon();
            c.id = next("coupon");
            c.name = (String) r[0];
            c.desc = (String) r[1];
            c.days = (Integer) r[2];
            c.minMonth = (Integer) r[3];
            if (!"".equals(r[4])) c.categoryIds.add((String) r[4]);
            c.notBefore = startOfDay(now()) - DAY;
            c.notAfter = startOfDay(now()) + 90 * DAY - 1000;
            coupons.put(c.id, c);
        }
    }

    /** Keeps a one-colour 64x64 PNG under /files/ and returns its file name. */
    private String addImage(String name, int rgb) {
        Image img = new Image();
        img.contentType = "image/png";
        img.bytes = png(64, 64, rgb);
        images.put(name + ".png", img);
        return name + ".png";
    }

    // ================================================================== helpers

    /** Wall-clock time through java.time: inside a Robolectric sandbox System.currentTimeMillis() is the fake clock. */
    private long now() { return Instant.now().toEpochMilli(); }

    private String next(String kind) {
        int n = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, n);
        return String.valueOf(n);
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> Map<String, T> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return (Map<String, T>) map;
    }

    static BigDecimal money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }
    static String moneyText(BigDecimal v) { return money(v).toPlainString(); }
    static String coord(double v) { return BigDecimal.valueOf(v).setScale(6, RoundingMode.HALF_UP).toPlainString(); }
    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    static double dbl(String v) {
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static int intParam(Call c, String k, int def) {
        try { return Math.max(1, Integer.parseInt(c.param(k))); } catch (NumberFormatException e) { return def; }
    }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t); }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long addMonths(long t, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    static long addDays(long t, int days) { return t + days * DAY; }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** GCJ-02 (AMap) to BD-09, the coordinates of the track host. */
    static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: part name -> {file name, content type, bytes}. */
    static Map<String, Object[]> multipart(String contentType, byte[] body) {
        Map<String, Object[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String delim = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int headStart = pos + delim.length() + 2, headEnd = s.indexOf("\r\n\r\n", headStart);
            int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(s.substring(headStart, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = null, file = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) { name = headerParam(line, "name"); file = headerParam(line, "filename"); }
                if (lower.startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) parts.put(name, new Object[]{file, type, s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1)});
            pos = next + 2;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        int i = line.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 4;
        return line.substring(start, line.indexOf('"', start));
    }

    /** A one-colour PNG, written by hand (no imaging library in the test JVM's sandbox). */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        for (int s = 24; s >= 0; s -= 8) out.write(data.length >> s);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        long c = crc.getValue();
        for (int s = 24; s >= 0; s -= 8) out.write((int) (c >> s));
    }
}
