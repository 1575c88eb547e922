// Stand-in for the app's backend (no registry serves it): a JDK HttpServer answering every method of the app's
// services (base.lib.core.net HomeService, UserService, ApiService) with {success, msg, data}, on its own state seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every call is a POST of a JSON object to "<group>/<method>"; a signed-in caller sends its login token in the
 * "token" header. A missing or wrong field answers success false with a message. Tests start it with
 * {@link #start(int)} and read what it holds through {@link #state()}, {@link #smsCode(String)} and {@link #requests()}.
 */
public final class StubServer {

    private static final long DAY = 86_400_000L;
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "page", "rows", "sort", "order", "staffOrCustomer", "assetsName", "productName", "projectType"));

    private final HttpServer http;
    private final JsonObject st;
    private final long started = System.currentTimeMillis();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Thrown by a handler: the reply is success false with this message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    /** One request: its JSON body, the signed-in user (or null) and the reply's message. */
    private final class Call {
        final JsonObject body;
        final JsonObject user;
        String msg = "操作成功";

        Call(JsonObject body, JsonObject user) { this.body = body; this.user = user; }

        String opt(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String str(String key) {
            String v = opt(key);
            if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + key);
            return v.trim();
        }

        int num(String key) {
            String v = str(key);
            try {
                return new BigDecimal(v).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new Fail("参数" + key + "不正确");
            }
        }

        int num(String key, int fallback) { return opt(key) == null ? fallback : num(key); }

        JsonObject user() {
            if (user == null) throw new Fail("请先登录");
            return user;
        }
    }

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            st = JsonParser.parseReader(in).getAsJsonObject();
        }
        shiftTimes(st);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The live state: the seed's tables as the calls so far have changed them. */
    public synchronized JsonObject state() { return st; }

    /** The last SMS code sent to a phone and not used yet, or null. */
    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** Every request received: {path, token, body}. */
    public synchronized List<JsonObject> requests() { return new ArrayList<>(requests); }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + server.baseUrl());
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] raw = readAll(ex);
        int status = 200;
        String out;
        synchronized (this) {
            JsonObject reply = new JsonObject();
            Function<Call, Object> route = routes.get(path);
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject body = null;
            try {
                JsonElement e = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: answered below
            }
            JsonObject request = new JsonObject();
            request.addProperty("path", path);
            request.addProperty("token", token);
            request.add("body", body);
            requests.add(request);
            JsonObject visit = new JsonObject();
            visit.addProperty("visitor", token != null ? token : ex.getRemoteAddress().getAddress().getHostAddress());
            visit.addProperty("device", 1);
            visit.addProperty("createTime", now());
            arr("visits").add(visit);
            if (path.equals(st.getAsJsonObject("version").get("file").getAsString())) {
                // The version file comes back as a few fixed bytes of text rather than an
                // installable package.
                byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, apk.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(apk); }
                return;
            }
            if (route == null) {
                status = 404;
                reply.addProperty("success", false);
                reply.addProperty("msg", "接口不存在");
            } else if (body == null) {
                reply.addProperty("success", false);
                reply.addProperty("msg", "请求格式不正确");
            } else {
                Integer userId = token == null ? null : tokens.get(token);
                Call call = new Call(body, userId == null ? null : find("users", "id", userId));
                try {
                    Object data = route.apply(call);
                    reply.addProperty("success", true);
                    reply.addProperty("msg", call.msg);
                    reply.add("data", gson.toJsonTree(data));
                } catch (Fail f) {
                    reply.addProperty("success", false);
                    reply.addProperty("msg", f.getMessage());
                } catch (RuntimeException e) {
                    reply.addProperty("success", false);
                    reply.addProperty("msg", "参数错误：" + e.getMessage());
                }
            }
            out = gson.toJson(reply);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    // ---- the service methods

    private void routes() {
        // user/: accounts
        routes.put("user/sendVerifyCode", c -> {
            String phone = phone(c.str("phone"));
            c.num("type");
            // No SMS is sent, unlike a real SMS service: the six-digit code is only kept in memory
            // per phone, for checkCode and for tests through smsCode.
            codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            c.msg = "验证码已发送";
            return null;
        });
        routes.put("user/login", c -> {
            String phone = c.str("phone");
            JsonObject user = find("users", "phone", phone);
            if (user == null) throw new Fail("该手机号未注册");
            if ("2".equals(c.opt("loginType"))) checkCode(phone, c.str("verifyCode"));
            else if (!user.get("password").getAsString().equals(c.str("password"))) throw new Fail("密码错误");
            c.msg = "登录成功";
            return login(user);
        });
        routes.put("user/register", c -> {
            String phone = phone(c.str("phone"));
            if (find("users", "phone", phone) != null) throw new Fail("该手机号已注册");
            String idCard = idCard(c.str("idCard"));
            String realName = c.str("realName");
            String password = password(c.str("password"));
            checkCode(phone, c.str("verifyCode"));
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId("users", "id"));
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("userName", realName);
            user.addProperty("idCard", idCard);
            user.addProperty("isCertification", true);
            user.addProperty("staffOrCustomer", 2);
            user.addProperty("lookState", 0);
            user.addProperty("imgUrl", "");
            user.addProperty("address", "");
            user.addProperty("createTime", now());
            arr("users").add(user);
            c.msg = "注册成功";
            return login(user);
        });
        routes.put("user/logout", c -> {
            if (tokens.remove(c.str("token")) == null) throw new Fail("登录已失效");
            c.msg = "已退出登录";
            return null;
        });
        Function<Call, Object> setPassword = c -> {
            String phone = c.str("phone");
            JsonObject user = find("users", "phone", phone);
            if (user == null) throw new Fail("该手机号未注册");
            String password = password(c.str("password"));
            checkCode(phone, c.str("verifyCode"));
            user.addProperty("password", password);
            c.msg = "密码设置成功";
            return null;
        };
        routes.put("user/setPassword", setPassword);
        routes.put("user/resetPassword", setPassword);
        routes.put("user/changePhone", c -> {
            JsonObject user = c.user();
            if (!user.get("phone").getAsString().equals(c.str("phone"))) throw new Fail("原手机号不正确");
            String newPhone = phone(c.str("newPhone"));
            if (find("users", "phone", newPhone) != null) throw new Fail("该手机号已注册");
            String code = c.str("verifyCode");
            checkCode(code.equals(codes.get(newPhone)) ? newPhone : user.get("phone").getAsString(), code);
            user.addProperty("phone", newPhone);
            c.msg = "手机号修改成功";
            return true;
        });
        routes.put("user/ossToken", c -> {
            c.user();
            return baseUrl() + "oss/" + c.str("ossKey");
        });
        routes.put("user/updateUserInfo", c -> {
            JsonObject user = c.user();
            if (c.opt("address") != null) user.addProperty("address", c.str("address"));
            else user.addProperty("imgUrl", c.str("img"));
            c.msg = "修改成功";
            return null;
        });

        routes.put("user/verifyOldPhone", c -> {
            JsonObject user = c.user();
            if (!user.get("phone").getAsString().equals(c.str("phone"))) throw new Fail("原手机号不正确");
            if (!user.get("password").getAsString().equals(c.str("password"))) throw new Fail("密码错误");
            checkCode(c.str("phone"), c.str("verifyCode"));
            return true;
        });
        routes.put("user/certificationData", c -> {
            Integer userId = tokens.get(c.str("token"));
            if (userId == null) throw new Fail("登录已失效");
            JsonObject user = find("users", "id", userId), data = new JsonObject();
            data.add("realName", user.get("userName"));
            data.add("idCard", user.get("idCard"));
            return data;
        });

        // home/: the signed-in user's data
        routes.put("home/homeData", c -> {
            int[] counts = new int[3];
            for (JsonObject o : ordersOf(c.user())) counts[phase(o)]++;
            JsonObject count = new JsonObject();
            count.addProperty("bidding", counts[0]);
            count.addProperty("bidSuccess", counts[1]);
            count.addProperty("bidFail", counts[2]);
            return count;
        });
        routes.put("home/bidInfo", c -> {
            int phase = c.num("bidPhase");
            List<JsonObject> list = ordersOf(c.user()).stream().filter(o -> phase(o) == phase).map(this::bidding).collect(Collectors.toList());
            return page(list, 1, Math.max(list.size(), 1));
        });
        routes.put("home/objectList", c -> {
            JsonObject user = c.user();
            String type = c.opt("objectType");
            List<JsonObject> list = rows("follows", f -> same(f, "userId", user.get("id")) && (type == null || same(f, "objectType", type)))
                    .stream().map(this::following).collect(Collectors.toList());
            String key = c.opt("assetsName");
            if (key != null && !key.trim().isEmpty()) list.removeIf(f -> !f.get("assetsReferred").getAsString().contains(key.trim()));
            return page(list, c.num("page", 1), c.num("rows", 10));
        });
        routes.put("home/messageList", c -> {
            JsonObject user = c.user();
            String type = c.opt("msgType");
            List<JsonObject> list = rows("messages", m -> same(m, "userId", user.get("id")) && (type == null || same(m, "msgType", type)));
            list.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
            return page(list, c.num("page", 1), c.num("rows", 10));
        });
        routes.put("home/appConfig", c -> {
            JsonObject user = c.user();
            JsonObject info = new JsonObject();
            for (String k : new String[]{"userName", "phone", "address", "imgUrl", "lookState"}) info.add(k, user.get(k));
            return info;
        });
        routes.put("home/realNameAuth", c -> {
            JsonObject user = c.user();
            String idCard = idCard(c.str("idCard"));
            String realName = c.str("realName");
            if (!realName.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw new Fail("姓名不正确");
            user.addProperty("idCard", idCard);
            user.addProperty("userName", realName);
            user.addProperty("isCertification", true);
            c.msg = "实名认证成功";
            return null;
        });
        routes.put("home/objectDetail", c -> {
            JsonObject user = c.user();
            int id = c.num("id");
            List<JsonObject> found = rows("messages", m -> same(m, "id", id) && same(m, "userId", user.get("id")));
            if (found.isEmpty()) throw new Fail("消息不存在");
            found.get(0).addProperty("msgStatus", 1);
            return found.get(0);
        });
        routes.put("home/bindPushId", c -> {
            JsonObject push = new JsonObject();
            push.addProperty("pushId", c.str("pushId"));
            push.add("userId", c.user == null ? null : c.user.get("id"));
            arr("pushIds").add(push);
            c.msg = "推送绑定成功";
            return null;
        });

        // api/: assets, notices, orders, statistics
        routes.put("api/getBanners", c -> {
            int type = c.num("bannerType");
            return rows("banners", b -> same(b, "bannerType", type));
        });
        routes.put("api/getAccountInfo", c -> c.user == null ? 0
                : rows("messages", m -> same(m, "userId", c.user.get("id")) && same(m, "msgStatus", 0)).size());
        routes.put("api/checkVersion", c -> {
            String sent = c.str("version");
            c.num("type");
            JsonObject v = st.getAsJsonObject("version");
            boolean newer = compareVersions(v.get("version").getAsString(), sent) > 0;
            JsonObject bean = new JsonObject();
            bean.addProperty("addressUrl", newer ? baseUrl() + v.get("file").getAsString() : "");
            bean.addProperty("version", newer ? v.get("version").getAsString() : sent);
            bean.addProperty("content", newer ? v.get("content").getAsString() : "");
            c.msg = newer ? "发现新版本" : "已是最新版本";
            return bean;
        });
        routes.put("api/getOssUrl", c -> baseUrl() + "oss/" + c.str("ossKey"));
        routes.put("api/getLatestNotices", c -> arr("noticeTypes"));
        routes.put("api/getNoticeList", c -> {
            String type = c.opt("noticeTypeId");
            return page(rows("notices", n -> type == null || same(n, "noticeTypeId", type)), c.num("page", 1), c.num("rows", 10));
        });
        routes.put("api/getProjects", c -> page(rows("services", s -> true), c.num("page", 1), c.num("rows", 10)));
        routes.put("api/applyThinkTank", c -> {
            JsonObject app = new JsonObject();
            app.addProperty("userName", c.str("userName"));
            app.addProperty("userPhone", phone(c.str("userPhone")));
            app.addProperty("projectId", c.str("projectId"));
            JsonElement ids = c.body.get("thinkTankServiceIds");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail("请选择服务");
            for (JsonElement id : ids.getAsJsonArray()) if (find("services", "id", id.getAsInt()) == null) throw new Fail("服务不存在");
            app.add("thinkTankServiceIds", ids);
            app.add("userId", c.user == null ? null : c.user.get("id"));
            app.addProperty("createTime", now());
            arr("applications").add(app);
            c.msg = "申请成功";
            return null;
        });
        routes.put("api/getAssetsList", c -> {
            int type = c.num("projectType");
            List<JsonObject> list = search(rows("projects", p -> same(p, "projectType", type)), c, c.opt("assetsName"), "assetsName", "assetsReferred");
            for (int i = 0; i < list.size(); i++) {
                JsonObject view = list.get(i).deepCopy();
                view.addProperty("id", view.get("id").getAsString());
                list.set(i, view);
            }
            return page(list, c.num("page", 1), c.num("rows", 10));
        });
        routes.put("api/getProductList", c -> {
            String type = c.opt("productType");
            List<JsonObject> items = rows("products", p -> type == null || type.isEmpty() || same(p, "productType", type));
            String mode = c.opt("projectType");
            if (mode != null && !mode.isEmpty() && !"0".equals(mode)) items.removeIf(p -> !same(p, "projectType", mode));
            List<JsonObject> list = search(items, c, c.opt("productName"), "productShortName", "productName");
            list.replaceAll(this::recommend);
            return page(list, c.num("page", 1), c.num("rows", 10));
        });
        routes.put("api/getStaffDetail", c -> detail(product(c.num("id")), c.user));
        routes.put("api/getProjectDetail", c -> {
            JsonObject p = find("projects", "id", c.num("id"));
            if (p == null) throw new Fail("项目不存在");
            p.addProperty("onlookers", p.get("onlookers").getAsInt() + 1);
            JsonObject d = st.getAsJsonObject("projectDefaults").deepCopy();
            p.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
            d.addProperty("focuses", p.get("focuses").getAsInt());
            d.addProperty("hasFocus", c.user != null && followOf(c.user, p.get("projectType").getAsInt() == 1 ? 1 : 2, p.get("id").getAsInt()) != null ? 1 : 0);
            d.add("tankList", arr("services"));
            d.addProperty("signUpNum", rows("applications", a -> same(a, "projectId", p.get("id"))).size());
            d.add("projectId", p.get("id"));
            d.addProperty("signUpId", 0);
            return d;
        });
        routes.put("api/getAssetsInfo", c -> {
            JsonObject user = c.user();
            JsonObject p = product(c.num("assetsInfoId"));
            int type = c.num("objectType");
            if (!rows("reminds", r -> same(r, "userId", user.get("id")) && same(r, "assetsId", p.get("id"))).isEmpty()) throw new Fail("已设置提醒");
            JsonObject remind = new JsonObject();
            remind.add("userId", user.get("id"));
            remind.add("assetsId", p.get("id"));
            remind.addProperty("objectType", type);
            remind.add("remindTime", p.get("startingTime"));
            arr("reminds").add(remind);
            c.msg = "设置提醒成功";
            return null;
        });
        routes.put("api/getAssetsOrder", c -> {
            JsonObject user = c.user();
            int assetsId = c.num("assetsInfoId");
            int orderId = c.num("orderId", -1);
            List<JsonObject> found = rows("orders", o -> same(o, "userId", user.get("id")) && same(o, "assetsId", assetsId) && (orderId < 0 || same(o, "orderId", orderId)));
            if (found.isEmpty()) throw new Fail("订单不存在");
            JsonObject o = found.get(0);
            JsonObject bond = new JsonObject();
            for (String k : new String[]{"orderId", "bondAmount", "bondStatus", "orderStatus"}) bond.add(k, o.get(k));
            bond.add("assetsName", product(assetsId).get("productShortName"));
            return bond;
        });
        routes.put("api/bondInfo", c -> {
            JsonObject o = order(c);
            JsonObject p = product(o.get("assetsId").getAsInt());
            JsonObject d = new JsonObject();
            for (String k : new String[]{"bondStatus", "bondStatusDescribe", "bondAmount", "auctionNo", "orderStatus", "serialList"}) d.add(k, o.get(k));
            d.add("assetsImg", p.get("img"));
            d.add("assetsName", p.get("productShortName"));
            d.add("userName", c.user.get("userName"));
            d.add("userPhone", c.user.get("phone"));
            return d;
        });
        routes.put("api/orderInfo", c -> {
            JsonObject o = order(c);
            JsonObject p = product(o.get("assetsId").getAsInt());
            JsonObject d = st.getAsJsonObject("bankAccount").deepCopy();
            d.add("orderId", o.get("orderId"));
            d.add("assetsName", p.get("productShortName"));
            d.addProperty("balance", money(new BigDecimal(p.get("maxMoney").getAsString()).subtract(new BigDecimal(o.get("bondAmount").getAsString()))));
            d.addProperty("balanceEndTime", p.get("endingTime").getAsLong() + 7 * DAY);
            JsonObject proof = o.getAsJsonObject("balanceProof");
            d.add("imgs", proof == null ? new JsonArray() : proof.get("imgs"));
            return d;
        });
        routes.put("api/submitBalance", this::balanceProof);
        routes.put("api/bindBankCard", this::balanceProof);

        routes.put("api/hotKeywords", c -> {
            int rows = c.num("rows");
            return st.getAsJsonObject("hotKeywords").entrySet().stream()
                    .sorted((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt())
                    .limit(rows).map(Map.Entry::getKey).collect(Collectors.toList());
        });
        routes.put("api/listAddress", c -> {
            c.opt("projectType");
            c.opt("productType"); // the screens send "" (all types)
            return arr("areas");
        });
        routes.put("api/listCondition", c -> {
            JsonObject condition = st.getAsJsonObject("conditions").getAsJsonObject(c.str("projectType"));
            if (condition == null) throw new Fail("项目类型不正确");
            JsonObject copy = condition.deepCopy();
            copy.add("listProvince", arr("areas").deepCopy());
            return copy;
        });
        routes.put("api/follow", c -> follow(c, true));
        routes.put("api/unfollow", c -> follow(c, false));
        routes.put("api/newSignUp", c -> {
            JsonObject user = c.user();
            JsonObject p = product(c.num("assetsId"));
            String userName = c.str("userName");
            String userPhone = phone(c.str("userPhone"));
            c.str("assetsName");
            int staffOrCustomer = c.num("staffOrCustomer");
            int assetsType = c.num("assetsType");
            if (p.get("auctionStatus").getAsInt() > 2) throw new Fail("报名已结束");
            if (orderOf(user, p) != null) throw new Fail("您已报名该资产");
            int orderId = nextId("orders", "orderId");
            JsonObject o = new JsonObject();
            o.addProperty("orderId", orderId);
            o.add("userId", user.get("id"));
            o.add("assetsId", p.get("id"));
            o.addProperty("auctionNo", String.format("A%04d", orderId));
            o.add("bondAmount", p.get("bond"));
            o.addProperty("bondStatus", 1);
            o.addProperty("bondStatusDescribe", "保证金已审核通过");
            o.addProperty("orderStatus", 1);
            o.addProperty("createTime", now());
            o.add("serialList", new JsonArray());
            serial(o, "支付保证金", p.get("bond").getAsString());
            arr("orders").add(o);
            JsonObject signUp = new JsonObject();
            signUp.addProperty("orderId", orderId);
            signUp.addProperty("userName", userName);
            signUp.addProperty("userPhone", userPhone);
            signUp.addProperty("staffOrCustomer", staffOrCustomer);
            signUp.addProperty("assetsType", assetsType);
            arr("signUps").add(signUp);
            c.msg = "报名成功";
            return null;
        });
        routes.put("api/addIntention", c -> {
            JsonObject user = c.user();
            JsonObject p = product(c.num("assetsInfoId"));
            BigDecimal money = amount(c.str("intentionMoney"));
            c.num("auctionVersion");
            if (money.signum() <= 0) throw new Fail("请输入正确的意向金额");
            JsonObject i = new JsonObject();
            i.add("assetsId", p.get("id"));
            i.add("userId", user.get("id"));
            i.addProperty("userName", user.get("userName").getAsString().substring(0, 1) + "**");
            i.addProperty("money", money(money));
            i.addProperty("createTime", now());
            arr("intentions").add(i);
            c.msg = "意向出价已提交";
            return intentionsOf(p);
        });
        routes.put("api/addOfferPrice", c -> {
            JsonObject user = c.user();
            JsonObject p = product(c.num("assetsId"));
            String auctionNo = c.str("auctionNo");
            int version = c.num("auctionVersion");
            BigDecimal money = amount(c.str("money"));
            if (p.get("auctionStatus").getAsInt() != 2) throw new Fail("当前不在竞价时间");
            JsonObject o = orderOf(user, p);
            if (o == null) throw new Fail("请先报名");
            if (!o.get("auctionNo").getAsString().equals(auctionNo)) throw new Fail("竞买号不正确");
            if (version != p.get("auctionVersion").getAsInt()) throw new Fail("价格已更新，请刷新后重新出价");
            List<JsonObject> records = recordsOf(p);
            BigDecimal min = records.isEmpty() ? new BigDecimal(p.get("startingAmount").getAsString())
                    : new BigDecimal(p.get("maxMoney").getAsString()).add(new BigDecimal(p.get("priceIncreaseRange").getAsString()));
            if (money.compareTo(min) < 0) throw new Fail("出价不能低于" + money(min));
            records.forEach(r -> r.addProperty("statusStr", "出局"));
            JsonObject r = new JsonObject();
            r.add("assetsId", p.get("id"));
            r.add("userId", user.get("id"));
            r.addProperty("auctionNo", auctionNo);
            r.addProperty("money", money(money));
            r.addProperty("statusStr", "胜出");
            r.addProperty("createTime", now());
            arr("auctionRecords").add(r);
            p.addProperty("maxMoney", money(money));
            p.addProperty("auctionVersion", version + 1);
            long end = p.get("endingTime").getAsLong();
            if (end - now() < 5 * 60_000L) { // a bid in the last five minutes delays the end
                p.addProperty("endingTime", end + 5 * 60_000L);
                p.addProperty("delayedCount", p.get("delayedCount").getAsInt() + 1);
            }
            c.msg = "出价成功";
            return null;
        });
        routes.put("api/auctionData", c -> auctionData(product(c.num("id")), c.user));
        routes.put("api/assetsData", c -> auctionData(product(c.num("id")), c.user));

        routes.put("api/queryTypeStats", c -> {
            long[] r = range(c);
            c.num("type");
            List<JsonObject> assets = rows("products", p -> true);
            List<JsonObject> projects = rows("projects", p -> true);
            BigDecimal inTime = BigDecimal.ZERO, total = BigDecimal.ZERO, deals = BigDecimal.ZERO;
            int countIn = 0;
            for (JsonObject p : assets) {
                BigDecimal v = new BigDecimal(p.get("loanClose").getAsString());
                total = total.add(v);
                if (in(p.get("createTime").getAsLong(), r)) { countIn++; inTime = inTime.add(v); }
                if (p.get("auctionStatus").getAsInt() == 4 && in(p.get("endingTime").getAsLong(), r)) deals = deals.add(new BigDecimal(p.get("maxMoney").getAsString()));
            }
            for (JsonObject p : projects) {
                BigDecimal v = new BigDecimal(p.get("guidePrice").getAsString());
                total = total.add(v);
                if (in(p.get("createTime").getAsLong(), r)) { countIn++; inTime = inTime.add(v); }
            }
            JsonObject s = new JsonObject();
            s.addProperty("orderAmountInTime", money(deals));
            s.addProperty("assetAmountInTime", money(inTime));
            s.addProperty("assetAmountTotal", money(total));
            s.addProperty("assetCountInTime", countIn);
            s.addProperty("assetCountTotal", assets.size() + projects.size());
            return s;
        });
        routes.put("api/queryRanking", c -> {
            long[] r = range(c);
            JsonObject n = new JsonObject();
            n.addProperty("userNumber", rows("users", u -> in(u.get("createTime").getAsLong(), r)).size());
            n.addProperty("userNumberAll", arr("users").size());
            return n;
        });
        routes.put("api/queryTrend", c -> {
            long[] r = range(c);
            List<JsonObject> axis = new ArrayList<>();
            for (long day = r[0]; day < r[1]; day += DAY) {
                long[] d = {day, day + DAY};
                axis.add(axis(day, rows("users", u -> in(u.get("createTime").getAsLong(), d)).size(), null));
            }
            return axis;
        });
        routes.put("api/queryOverview", c -> {
            long[] r = range(c);
            JsonObject v = visits(r, 0);
            JsonObject app = visits(r, 1);
            v.add("appPvCount", app.get("pvCount"));
            v.add("appVisitorCount", app.get("visitorCount"));
            JsonArray list = v.getAsJsonArray("list");
            for (int i = 0; i < list.size(); i++) list.get(i).getAsJsonObject().add("yaxis2", app.getAsJsonArray("list").get(i).getAsJsonObject().get("yaxis1"));
            return v;
        });
        routes.put("api/queryDeviceStats", c -> {
            long[] r = range(c);
            return visits(r, c.num("clientDevice") == 0 ? 0 : 1);
        });
    }

    // ---- pieces of the handlers

    private JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.add("userId", user.get("id"));
        for (String k : new String[]{"userName", "phone", "isCertification", "staffOrCustomer"}) bean.add(k, user.get(k));
        return bean;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw new Fail("验证码错误");
        codes.remove(phone);
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return phone;
    }

    private static String idCard(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
        return idCard;
    }

    private static String password(String password) {
        if (password.length() < 6) throw new Fail("密码至少6位");
        return password;
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Fail("金额格式不正确");
        }
    }

    private static String money(BigDecimal v) { return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }

    private JsonObject product(int id) {
        JsonObject p = find("products", "id", id);
        if (p == null) throw new Fail("资产不存在");
        return p;
    }

    private JsonObject order(Call c) {
        JsonObject user = c.user();
        int orderId = c.num("orderId");
        List<JsonObject> found = rows("orders", o -> same(o, "orderId", orderId) && same(o, "userId", user.get("id")));
        if (found.isEmpty()) throw new Fail("订单不存在");
        return found.get(0);
    }

    private List<JsonObject> ordersOf(JsonObject user) { return rows("orders", o -> same(o, "userId", user.get("id"))); }

    private JsonObject orderOf(JsonObject user, JsonObject p) {
        List<JsonObject> found = rows("orders", o -> same(o, "userId", user.get("id")) && same(o, "assetsId", p.get("id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Oldest first. */
    private List<JsonObject> recordsOf(JsonObject p) { return rows("auctionRecords", r -> same(r, "assetsId", p.get("id"))); }

    private JsonObject leader(JsonObject p) {
        List<JsonObject> found = rows("auctionRecords", r -> same(r, "assetsId", p.get("id")) && same(r, "statusStr", "胜出"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** 0 bidding, 1 won, 2 lost. */
    private int phase(JsonObject order) {
        JsonObject p = product(order.get("assetsId").getAsInt());
        if (p.get("auctionStatus").getAsInt() <= 2) return 0;
        JsonObject leader = leader(p);
        return leader != null && same(leader, "auctionNo", order.get("auctionNo")) ? 1 : 2;
    }

    private JsonObject bidding(JsonObject o) {
        JsonObject p = product(o.get("assetsId").getAsInt());
        JsonObject b = new JsonObject();
        b.add("orderId", o.get("orderId"));
        b.add("assetsId", p.get("id"));
        b.add("banner", p.get("img"));
        for (String k : new String[]{"productShortName", "loanClose", "startingAmount", "maxMoney", "startingTime", "endingTime", "auctionStatus"}) b.add(k, p.get(k));
        b.add("currentMoney", p.get("maxMoney"));
        b.addProperty("balanceEndTime", p.get("endingTime").getAsLong() + 7 * DAY);
        int status = o.get("orderStatus").getAsInt();
        boolean bid = rows("auctionRecords", r -> same(r, "auctionNo", o.get("auctionNo"))).size() > 0;
        if (p.get("auctionStatus").getAsInt() == 2 && bid) {
            JsonObject leader = leader(p);
            status = leader != null && same(leader, "auctionNo", o.get("auctionNo")) ? 101 : 102;
        }
        b.addProperty("orderStatus", status);
        return b;
    }

    private List<JsonObject> intentionsOf(JsonObject p) {
        List<JsonObject> list = rows("intentions", i -> same(i, "assetsId", p.get("id")));
        list.sort(Comparator.comparingLong((JsonObject i) -> i.get("createTime").getAsLong()).reversed());
        return list;
    }

    private JsonObject auctionData(JsonObject p, JsonObject user) {
        List<JsonObject> records = recordsOf(p);
        JsonObject order = user == null ? null : orderOf(user, p);
        long mine = order == null ? 0 : records.stream().filter(r -> same(r, "auctionNo", order.get("auctionNo"))).count();
        JsonObject d = new JsonObject();
        for (String k : new String[]{"endingTime", "maxMoney", "delayedCount", "startingAmount", "auctionStatus"}) d.add(k, p.get(k));
        d.addProperty("numberOfApplicants", rows("orders", o -> same(o, "assetsId", p.get("id"))).size());
        d.addProperty("numberOfBidders", records.stream().map(r -> r.get("userId").getAsString()).distinct().count());
        d.addProperty("outMoneyCount", mine);
        d.addProperty("auctionVersion", p.get("auctionVersion").getAsString());
        d.addProperty("assetsId", p.get("id").getAsString());
        d.addProperty("userId", user == null ? "" : user.get("id").getAsString());
        d.addProperty("auctionNo", order == null ? "" : order.get("auctionNo").getAsString());
        d.addProperty("isOutMoney", mine > 0 ? 1 : 0);
        d.addProperty("nowTime", now());
        d.addProperty("auctionRecordCount", records.size());
        d.add("auctionRecordList", recordViews(records));
        d.addProperty("timeDifference", p.get("endingTime").getAsLong() - now());
        return d;
    }

    private JsonArray recordViews(List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"auctionNo", "statusStr", "createTime", "money"}) v.add(k, records.get(i).get(k));
            list.add(v);
        }
        return list;
    }

    private JsonObject detail(JsonObject p, JsonObject user) {
        p.addProperty("onlookersNumber", p.get("onlookersNumber").getAsInt() + 1);
        JsonObject d = st.getAsJsonObject("detailDefaults").deepCopy();
        p.entrySet().forEach(e -> d.add(e.getKey(), e.getValue().deepCopy()));
        JsonObject data = auctionData(p, user);
        for (String k : new String[]{"numberOfApplicants", "numberOfBidders", "outMoneyCount", "isOutMoney", "nowTime", "auctionRecordCount", "auctionRecordList"}) d.add(k, data.get(k));
        JsonObject order = user == null ? null : orderOf(user, p);
        JsonObject leader = leader(p);
        List<JsonObject> intentions = intentionsOf(p);
        d.add("followNumber", p.get("concernsNumber"));
        d.add("holdUserId", leader == null ? new com.google.gson.JsonPrimitive(0) : leader.get("userId"));
        d.addProperty("intentionCount", intentions.size());
        d.add("intentionList", gson.toJsonTree(intentions));
        JsonObject vo = new JsonObject();
        vo.add("bidNumber", order == null ? null : order.get("auctionNo"));
        d.add("assetsOrderVo", vo);
        d.addProperty("isFollow", user != null && followOf(user, 0, p.get("id").getAsInt()) != null ? 1 : 0);
        d.addProperty("isRemind", user != null && !rows("reminds", r -> same(r, "userId", user.get("id")) && same(r, "assetsId", p.get("id"))).isEmpty() ? 1 : 0);
        d.addProperty("staffSignUp", order == null ? 0 : 1);
        d.addProperty("signCount", String.valueOf(data.get("numberOfApplicants").getAsInt()));
        d.addProperty("signType", order == null ? "0" : "1");
        d.add("serviceRelation", arr("services"));
        JsonObject img = new JsonObject();
        img.add("url", p.get("img"));
        img.addProperty("name", "封面");
        JsonArray imgs = new JsonArray();
        imgs.add(img);
        d.add("assetsImgList", imgs);
        return d;
    }

    private JsonObject recommend(JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject file = new JsonObject();
        file.addProperty("createBy", "admin");
        file.add("createTime", p.get("createTime"));
        file.addProperty("fileName", "cover.jpg");
        file.add("filekey", p.get("img"));
        file.add("id", p.get("id"));
        file.addProperty("isDelete", "0");
        file.addProperty("type", "1");
        file.addProperty("updateBy", "admin");
        file.add("updateTime", p.get("createTime"));
        JsonArray files = new JsonArray();
        files.add(file);
        v.add("showFile", files);
        return v;
    }

    /** objectType 0 and 3 follow one asset alike, so either finds a follow of the other. */
    private JsonObject followOf(JsonObject user, int objectType, int assetsId) {
        int kind = objectType == 3 ? 0 : objectType;
        List<JsonObject> found = rows("follows", f -> same(f, "userId", user.get("id")) && same(f, "assetsId", assetsId)
                && (same(f, "objectType", kind) || kind == 0 && same(f, "objectType", 3)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** objectType 0 and 3: an asset (products); 1: a foreclosure, 2: an investment offer (projects). */
    private JsonObject followed(int objectType, int assetsId) {
        if (objectType < 0 || objectType > 3) throw new Fail("关注类型不正确");
        JsonObject target = objectType == 0 || objectType == 3 ? find("products", "id", assetsId) : find("projects", "id", assetsId);
        if (target == null) throw new Fail("资产不存在");
        return target;
    }

    private Object follow(Call c, boolean on) {
        JsonObject user = c.user();
        c.num("type");
        int objectType = c.num("objectType");
        int assetsId = c.num("assetsId");
        JsonObject target = followed(objectType, assetsId);
        String counter = target.has("concernsNumber") ? "concernsNumber" : "focuses";
        JsonObject f = followOf(user, objectType, assetsId);
        if (on) {
            if (f != null) throw new Fail("已关注");
            f = new JsonObject();
            f.add("userId", user.get("id"));
            f.addProperty("objectType", objectType);
            f.addProperty("assetsId", assetsId);
            arr("follows").add(f);
            target.addProperty(counter, target.get(counter).getAsInt() + 1);
            c.msg = "关注成功";
        } else {
            if (f == null) throw new Fail("未关注该资产");
            arr("follows").remove(f);
            target.addProperty(counter, target.get(counter).getAsInt() - 1);
            c.msg = "已取消关注";
        }
        return null;
    }

    private JsonObject following(JsonObject f) {
        int type = f.get("objectType").getAsInt();
        JsonObject t = followed(type, f.get("assetsId").getAsInt());
        JsonObject v = new JsonObject();
        v.add("assetsId", t.get("id"));
        v.addProperty("objectType", String.valueOf(type));
        v.add("projectType", t.get("projectType"));
        if (t.has("productShortName")) {
            v.add("accessPrice", t.get("guidancePrice"));
            v.add("assetsImg", t.get("img"));
            for (String k : new String[]{"auctionStatus", "auctionVersion", "loanClose", "startingAmount", "onlookersNumber", "maxMoney"}) v.add(k, t.get(k));
            v.add("endTime", t.get("endingTime"));
            v.add("followCount", t.get("concernsNumber"));
            v.add("money", t.get("maxMoney"));
            v.add("productName", t.get("productShortName"));
            v.add("assetsReferred", t.get("productShortName"));
            v.add("startTime", t.get("startingTime"));
            v.add("state", t.get("auctionStatus"));
        } else {
            for (String k : new String[]{"accessPrice", "endTime", "assetsReferred", "state"}) v.add(k, t.get(k));
            v.add("assetsImg", t.get("imgUrl"));
            v.addProperty("auctionStatus", 0);
            v.addProperty("auctionVersion", 0);
            v.add("followCount", t.get("focuses"));
            for (String k : new String[]{"loanClose", "money", "startingAmount", "maxMoney"}) v.add(k, t.get("guidePrice"));
            v.add("onlookersNumber", t.get("onlookers"));
            v.add("productName", t.get("assetsName"));
            v.add("startTime", t.get("createTime"));
        }
        return v;
    }

    private Object balanceProof(Call c) {
        JsonObject o = order(c);
        if (o.get("assetsId").getAsInt() != c.num("assetsInfoId")) throw new Fail("订单与标的不符");
        JsonObject proof = new JsonObject();
        for (String k : new String[]{"bankCardNumber", "paymentBank", "bankOfDeposit"}) proof.addProperty(k, c.str(k));
        Set<String> known = new HashSet<>(Arrays.asList("assetsInfoId", "orderId", "reCommitBalance", "bankCardNumber", "paymentBank", "bankOfDeposit"));
        JsonArray imgs = new JsonArray();
        c.body.entrySet().stream().filter(e -> !known.contains(e.getKey()) && e.getValue().isJsonPrimitive() && !e.getValue().getAsString().isEmpty())
                .forEach(e -> imgs.add(e.getValue()));
        if (imgs.size() == 0) throw new Fail("请上传付款凭证");
        int status = o.get("orderStatus").getAsInt();
        if (status == 6) { // signing up again (bindBankCard): the deposit is paid anew and goes back to review
            proof.add("imgs", imgs);
            o.add("bondProof", proof);
            o.addProperty("orderStatus", 0);
            o.addProperty("bondStatus", 0);
            o.addProperty("bondStatusDescribe", "保证金审核中");
            serial(o, "支付保证金", o.get("bondAmount").getAsString());
            c.msg = "付款凭证已提交";
            return null;
        }
        if (status != 3 && status != 9) throw new Fail("当前订单无需支付尾款");
        proof.add("imgs", imgs);
        proof.addProperty("reCommitBalance", c.num("reCommitBalance", status == 9 ? 1 : 0));
        o.add("balanceProof", proof);
        o.addProperty("orderStatus", 4);
        JsonObject p = product(o.get("assetsId").getAsInt());
        serial(o, "支付尾款", money(new BigDecimal(p.get("maxMoney").getAsString()).subtract(new BigDecimal(o.get("bondAmount").getAsString()))));
        c.msg = "付款凭证已提交";
        return null;
    }

    private void serial(JsonObject order, String what, String amount) {
        JsonObject s = new JsonObject();
        s.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now())));
        s.addProperty("orderStatusStr", what);
        s.addProperty("auctionAmount", amount);
        order.getAsJsonArray("serialList").add(s);
    }

    /** [start, end) in ms from startTime (sent as "startTiem" by most calls) and endTime, both dates, the end day included. */
    private long[] range(Call c) {
        String start = c.opt("startTime") != null ? c.str("startTime") : c.str("startTiem");
        String end = c.str("endTime");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            long[] r = {f.parse(start.replace('/', '-')).getTime(), f.parse(end.replace('/', '-')).getTime() + DAY};
            if (r[1] <= r[0] || r[1] - r[0] > 366 * DAY) throw new Fail("日期范围不正确");
            return r;
        } catch (ParseException e) {
            throw new Fail("日期格式不正确");
        }
    }

    private static boolean in(long time, long[] range) { return time >= range[0] && time < range[1]; }

    private static JsonObject axis(long day, Number y1, Number y2) {
        JsonObject a = new JsonObject();
        a.addProperty("xaxis", new SimpleDateFormat("MM-dd").format(new Date(day)));
        a.addProperty("yaxis1", y1);
        a.addProperty("yaxis2", y2);
        return a;
    }

    private JsonObject visits(long[] r, int device) {
        List<JsonObject> all = rows("visits", v -> same(v, "device", device) && in(v.get("createTime").getAsLong(), r));
        JsonObject s = new JsonObject();
        s.addProperty("pvCount", all.size());
        s.addProperty("visitorCount", all.stream().map(v -> v.get("visitor").getAsString()).distinct().count());
        JsonArray list = new JsonArray();
        for (long day = r[0]; day < r[1]; day += DAY) {
            long[] d = {day, day + DAY};
            list.add(axis(day, all.stream().filter(v -> in(v.get("createTime").getAsLong(), d)).count(), null));
        }
        s.add("list", list);
        return s;
    }

    /** Filters by every other field the caller sent ("", "0" and "999" mean all), by keyword, then sorts by sort/order. */
    private List<JsonObject> search(List<JsonObject> items, Call c, String keyword, String... keywordFields) {
        List<JsonObject> list = new ArrayList<>(items);
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            if (NOT_FILTERS.contains(e.getKey()) || !e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            if (v.isEmpty() || v.equals("0") || v.equals("999")) continue;
            list.removeIf(i -> i.has(e.getKey()) && !same(i, e.getKey(), v));
        }
        if (keyword != null && !keyword.trim().isEmpty()) {
            String k = keyword.trim();
            JsonObject counts = st.getAsJsonObject("hotKeywords");
            counts.addProperty(k, counts.has(k) ? counts.get(k).getAsInt() + 1 : 1);
            list.removeIf(i -> Arrays.stream(keywordFields).noneMatch(f -> i.has(f) && i.get(f).getAsString().contains(k)));
        }
        String sort = c.opt("sort");
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> by = Comparator.comparing(i -> i.has(sort) ? new BigDecimal(i.get(sort).getAsString()) : BigDecimal.ZERO);
            list.sort("asc".equals(c.opt("order")) ? by : by.reversed());
        }
        return list;
    }

    private static JsonObject page(List<JsonObject> all, int page, int rows) {
        if (page < 1 || rows < 1) throw new Fail("分页参数不正确");
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * rows).limit(rows).forEach(list::add);
        JsonObject w = new JsonObject();
        w.add("list", list);
        w.addProperty("total", all.size());
        w.addProperty("isLastPage", (long) page * rows >= all.size());
        return w;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- the tables

    private long now() { return System.currentTimeMillis(); }

    private JsonArray arr(String table) { return st.getAsJsonArray(table); }

    private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(table)) if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, Object value) {
        List<JsonObject> found = rows(table, o -> same(o, key, value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Compares a field with a value as text, so 1, 1.0 and "1" are the same. */
    private static boolean same(JsonObject o, String key, Object value) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || value == null) return false;
        String v = value instanceof JsonElement ? ((JsonElement) value).getAsString() : value.toString();
        String s = e.getAsString();
        if (s.equals(v)) return true;
        try {
            return new BigDecimal(s).compareTo(new BigDecimal(v)) == 0;
        } catch (NumberFormatException x) {
            return false;
        }
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : arr(table)) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    private void shiftTimes(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::shiftTimes);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            if (f.getKey().endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && Math.abs(v.getAsLong()) < 100_000_000_000L) {
                f.setValue(new com.google.gson.JsonPrimitive(started + v.getAsLong()));
            } else {
                shiftTimes(v);
            }
        }
    }
}
