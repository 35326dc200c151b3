package server;

import com.beinasong.ParamCipher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.house.RequestCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server, which cannot be had. It serves every endpoint the app calls
 * (the paths of UrlConstants below the host strings of res/values/urls.xml) over HTTPS on this
 * machine only, reads the request params in the form the cipher stand-ins (com.house.RequestCipher,
 * com.beinasong.ParamCipher) give them, and answers in the shape the app's parsers read, from state
 * it keeps in memory per user token. Amounts and catalogues come from data.json beside this file.
 * Start it with {@link #start()} (tests, in process) or {@link #main} (README command).
 */
public class StandInServer {

    public static final int PORT = 18443;
    /** Clock of all date and cooldown rules; tests may set a fixed or offset clock. */
    public static volatile Clock clock = Clock.systemDefaultZone();

    private static StandInServer running;
    private static final String SMS_INBOX = "standin.server.sms";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final DateTimeFormatter PERIOD = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpsServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int nextAccid = 100001;

    // ---------------------------------------------------------------- start / stop

    /** Starts the server once per JVM and returns it; null when another class loader's copy holds the port. */
    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        try {
            running = new StandInServer(file("data.json"), file("localhost.p12"));
        } catch (BindException e) {
            // the port is held by a copy of this server loaded in another class loader of this JVM
            System.out.println("[stand-in server] port " + PORT + " already in use, using the running server");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The last SMS code the server issued for a phone (the stand-in for the phone's inbox). */
    public static String smsCode(String phone) {
        return inbox().get(phone);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> inbox() {
        // kept in the system properties so every class loader of this JVM sees the same inbox
        synchronized (System.getProperties()) {
            Object box = System.getProperties().get(SMS_INBOX);
            if (!(box instanceof Map)) {
                box = new ConcurrentHashMap<String, String>();
                System.getProperties().put(SMS_INBOX, box);
            }
            return (Map<String, String>) box;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[stand-in server] listening on https://localhost:" + PORT + " (Ctrl-C to stop)");
    }

    private static File file(String name) {
        String dir = System.getProperty("standin.dir", "stubs/server");
        return new File(dir, name);
    }

    private StandInServer(File dataFile, File keyStoreFile) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        registerRoutes();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    private void registerRoutes() {
        // login host
        routes.put("/login/login/send_sms/sendmessage", this::sendSms);
        routes.put("/login/login/main_login/loginwithmessage", this::loginWithMessage);
        routes.put("/login/login/main_login/loginwithtoken", this::loginWithToken);
        routes.put("/login/login/visitor_login/login", this::visitorLogin);
        routes.put("/login/login/visitor_login/loginname_usertype_is_exist", this::loginNameExists);
        routes.put("/login/login/main_login/loginwithotheraccount", this::loginWithWechat);
        routes.put("/login/login/account_api/bind_other", this::bindWechat);
        routes.put("/login/login/account_api/bind_mobile", this::bindMobile);
        routes.put("/login/login/main_login/bind_check", this::bindCheck);
        routes.put("/login/login/account_api/update_base_info", this::updateBaseInfo);
        routes.put("/login/login/main_login/account_appeal", this::accountAppeal);
        // walk host and the timer host
        routes.put("/walk/syncstep/index", this::syncStep);
        routes.put("/timer/syncstep/index", this::syncStep);
        routes.put("/walk/award/index", this::award);
        routes.put("/walk/activity_bubble/index", this::activityBubbles);
        routes.put("/walk/syncstep/get_goal_step", this::getGoal);
        routes.put("/walk/syncstep/update_goal_step", this::updateGoal);
        routes.put("/walk/challenge_activities/entrance", this::matchEntrance);
        routes.put("/walk/challenge_activities/apply_activity", this::matchApply);
        // other hosts
        routes.put("/pos/pubTool/getPos", this::position);
        routes.put("/fresh/index_popup/news_person", this::newsPerson);
        routes.put("/fresh/get_reward/getFreshReward", this::freshReward);
        routes.put("/bonus/select_bonus/index", this::balance);
        routes.put("/bonus/user_status/index", this::userStatus);
        routes.put("/tixian/cash/available_option", this::cashOption);
        routes.put("/upversion/androidupdate/android", this::update);
        routes.put("/polling/app-control/polling.config", this::pollingConfig);
        routes.put("/errlog/appstatistics/socketstate", this::report);
        routes.put("/publogs/apppubliclogs/push", this::report);
        routes.put("/style/get_style/index", this::styles);
        routes.put("/message/notice/index", this::notices);
        // task center
        routes.put("/task/task/task_notify", this::taskNotify);
        routes.put("/task/index/index", this::taskList);
        routes.put("/task/reward/getTaskReward", this::taskReward);
        routes.put("/task/task/get_task_status", this::taskStatus);
        routes.put("/task/clientid_report/index", this::clientId);
        routes.put("/algo/task_center_act/ad_reward", this::adReward);
        routes.put("/sign/bztaskcenter/api/getsignin/v1", this::signInfo);
        routes.put("/sign/bztaskcenter/api/signin/v1", this::signIn);
        routes.put("/sign/bztaskcenter/api/getsigninhistory/v1", this::signHistory);
        routes.put("/sign/bztaskcenter/api/getsignrewardall/v1", this::signRewardAll);
        // sleep
        routes.put("/sleep/index/index", this::sleepHome);
        routes.put("/sleep/index/award", this::sleepBubble);
        routes.put("/sleep/index/sleep", this::sleepState);
        routes.put("/sleep/index/sleepDoubleAward", this::sleepDouble);
        routes.put("/sleep/index/sleepReport", this::sleepReport);
        routes.put("/sleep/music_mode/index", this::musicList);
        routes.put("/sleep/music_mode/music_fee", this::musicFee);
        // weather
        routes.put("/weather/day/area/info", this::weatherInfo);
        routes.put("/weather/day/area2/tips", this::weatherTips);
    }

    // ---------------------------------------------------------------- plumbing

    private interface Handler {
        Object handle(Req r) throws Refused;
    }

    /** One request: its decoded params and the address it came in on. */
    private static class Req {
        Map<String, String> p = new LinkedHashMap<>();
        String base;

        String get(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }
    }

    /** A refusal, answered in the app's error shape {"code":..,"message":..}. */
    private static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }

        Refused(String message) {
            this("1", message);
        }
    }

    /** A body sent as it is (not wrapped in code/data/message). */
    private static class Raw {
        final byte[] body;
        final String type;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.base = "https://" + (host != null ? host : "localhost:" + PORT);
            Object result;
            Handler handler = routes.get(path);
            if (handler != null) {
                readParams(ex, r);
                synchronized (this) {
                    result = handle(handler, r);
                }
            } else {
                result = staticFile(path);
            }
            if (result == null) {
                status = 404;
                body = "页面不存在".getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (result instanceof Raw) {
                body = ((Raw) result).body;
                type = ((Raw) result).type;
            } else {
                body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(m("code", "500", "message", "服务器出错了")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object handle(Handler handler, Req r) {
        try {
            Object result = handler.handle(r);
            if (result instanceof Raw) {
                return result;
            }
            return m("code", "0", "data", result, "message", "success");
        } catch (Refused e) {
            return m("code", e.code, "message", e.getMessage());
        }
    }

    /** Query and form params; "e_p" requests carry them as one "params" field (RequestCipher). */
    private void readParams(HttpExchange ex, Req r) throws IOException {
        r.p.putAll(ParamCipher.parseParams(ex.getRequestURI().getRawQuery()));
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        byte[] raw = readAll(in);
        if (raw.length > 0 && (contentType == null || contentType.contains("x-www-form-urlencoded"))) {
            r.p.putAll(ParamCipher.parseParams(new String(raw, StandardCharsets.UTF_8)));
        }
        String encrypted = r.p.remove("params");
        if (encrypted != null) {
            r.p.putAll(RequestCipher.decryptParams(encrypted));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private Raw rawJson(Object o) {
        return new Raw(gson.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** A copy of a data.json element with its server paths ("/h5/..", "/media/..") made absolute. */
    private static JsonElement expand(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                copy.add(en.getKey(), expand(en.getValue(), base));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(expand(item, base));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(abs(base, e.getAsString()));
        }
        return e;
    }

    private static String abs(String base, String s) {
        return s.startsWith("/h5/") || s.startsWith("/media/") ? base + s : s;
    }

    private JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static LocalDate today() {
        return LocalDate.now(clock);
    }

    private static long nowMillis() {
        return clock.millis();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Coins as money, kept to two decimals the way the app rounds them. */
    private static double yuan(int coins, int perYuan) {
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(perYuan), 2, RoundingMode.HALF_EVEN).doubleValue();
    }

    // ---------------------------------------------------------------- users

    /** Everything the server keeps for one account. */
    private static class User {
        String token;
        String accid;
        String deviceId;
        String mobile;
        String wechat;
        int usertype;
        String nickname;
        String figureurl = "";
        String sex = "0";
        String inviteCode;
        String created;
        int coins;
        int goal;
        boolean freshClaimed;
        boolean appealPending;
        String clientId;
        long sleepStart;
        final Map<String, Day> days = new HashMap<>();
        final TreeMap<String, Sign> signs = new TreeMap<>();
        final Set<String> tasksDone = new HashSet<>();
        final Set<String> tasksClaimed = new HashSet<>();
        final Map<String, Match> matches = new LinkedHashMap<>();
        final List<Sleep> sleeps = new ArrayList<>();
        final Set<String> musicUnlocked = new HashSet<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    /** One day of one user: steps and what was claimed that day. */
    private static class Day {
        int steps;
        int lastInfo = -1;
        int exchanged;
        int lastKey;
        final int[] bubbleClaims = new int[4];
        final long[] bubbleLast = new long[4];
        /** Coins a "1d".."3d", second "4" or "5d" award may still double (index = award type). */
        final int[] doubles = new int[6];
        final Set<Integer> stagesClaimed = new HashSet<>();
        final Map<String, Integer> taskFinish = new HashMap<>();
        final Map<String, Long> taskLast = new HashMap<>();
        int adRewards;
        final Set<Integer> sleepGot = new HashSet<>();
        final Set<Integer> sleepDoubled = new HashSet<>();
    }

    private static class Sign {
        int reward;
        int extra;
        boolean doubled;
        boolean gift;
    }

    private static class Match {
        int type;
        String period;
        boolean settled;
        Map<String, Object> popup;
    }

    private static class Sleep {
        long start;
        long end;
        int coin;
        boolean doubled;
    }

    private Day day(User u, LocalDate date) {
        Day d = u.days.get(date.toString());
        if (d == null) {
            d = new Day();
            u.days.put(date.toString(), d);
        }
        return d;
    }

    private User user(Req r) throws Refused {
        User u = byToken.get(r.get("lt", "login_token"));
        if (u == null) {
            throw new Refused("-2", "请先登录");
        }
        return u;
    }

    private User newUser(int usertype) {
        User u = new User();
        u.token = hex(16);
        u.accid = String.valueOf(nextAccid++);
        u.usertype = usertype;
        u.nickname = "走路达人" + u.accid.substring(u.accid.length() - 4);
        u.inviteCode = hex(3).toUpperCase();
        u.created = LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        users.add(u);
        byToken.put(u.token, u);
        notice(u, "欢迎加入", "每天走路、签到、做任务都能领金币，快去领取新人福利吧");
        return u;
    }

    private void notice(User u, String title, String content) {
        u.notices.add(0, m("id", String.valueOf(u.notices.size() + 1), "title", title, "content", content,
                "time", LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "is_read", 0));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private User byWechat(String wechat) {
        for (User u : users) {
            if (wechat.equals(u.wechat)) {
                return u;
            }
        }
        return null;
    }

    private User guestByDevice(String device) {
        for (User u : users) {
            if (u.usertype == 0 && device.equals(u.deviceId)) {
                return u;
            }
        }
        return null;
    }

    /** The login answer the app reads as LoginResponseInfo.data. */
    private Map<String, Object> loginData(User u) {
        // one entry per platform the account holds, the current one first
        Map<Integer, String> names = new LinkedHashMap<>();
        names.put(u.usertype, null);
        if (u.usertype == 0) {
            names.put(0, u.deviceId != null ? u.deviceId : u.accid);
        }
        if (u.mobile != null) {
            names.put(1, u.mobile);
        }
        if (u.wechat != null) {
            names.put(2, u.wechat);
        }
        List<Object> info = new ArrayList<>();
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            if (e.getValue() != null) {
                info.add(m("accountname", e.getValue(), "createtime", u.created, "figureurl", u.figureurl,
                        "nickname", u.nickname, "sex", u.sex, "usertype", String.valueOf(e.getKey())));
            }
        }
        return m("have_invited", "0", "invite_code", u.inviteCode, "login_token", u.token, "tsid", u.accid,
                "userinfo", m("accid", u.accid, "mid", u.accid, "mobile", u.mobile == null ? "" : u.mobile, "info", info));
    }

    private String phone(Req r) throws Refused {
        String phone = r.get("mobile", "phone", "accountname", "tel");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号格式不正确");
        }
        return phone;
    }

    private void checkSms(Req r, String phone) throws Refused {
        String code = r.get("code", "smscode", "sms_code", "verify_code", "verifycode");
        String issued = inbox().get(phone);
        if (issued == null || !issued.equals(code)) {
            throw new Refused("验证码错误");
        }
        inbox().remove(phone);
    }

    /**
     * A WeChat account's id: its account name (the unionid) on usertype 2, else the unionid or the
     * openid of the authorization (the WeChat user's stable id, never the one-time code).
     */
    private String wechatId(Req r) throws Refused {
        String id = "2".equals(r.get("usertype")) ? r.get("accountname") : "";
        id = id.isEmpty() ? r.get("unionid", "openid") : id;
        if (id.isEmpty()) {
            throw new Refused("微信授权失败");
        }
        return id;
    }

    // ---------------------------------------------------------------- login host

    private Object sendSms(Req r) throws Refused {
        String phone = phone(r);
        String code = String.format("%04d", random.nextInt(10000));
        inbox().put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return m("mobile", phone);
    }

    private Object loginWithMessage(Req r) throws Refused {
        String phone = phone(r);
        checkSms(r, phone);
        User u = byMobile(phone);
        if (u == null) {
            u = byToken.get(r.get("lt"));
            if (u == null || u.mobile != null) {
                u = newUser(1);
            }
            u.mobile = phone;
        }
        u.usertype = 1;
        return loginData(u);
    }

    /**
     * Login again with the login token. A WeChat authorization (usertype 2: the one-time code as
     * access_token, and the openid) only resolves the WeChat profile: the id as accountname, a
     * nickname and avatar derived from it; it creates or changes no account.
     */
    private Object loginWithToken(Req r) throws Refused {
        User u = byToken.get(r.get("lt", "login_token"));
        if (u != null) {
            return loginData(u);
        }
        if (!"2".equals(r.get("usertype")) || r.get("access_token").isEmpty()) {
            throw new Refused("-2", "登录已失效，请重新登录");
        }
        String id = wechatId(r);
        return m("userinfo", m("info", Collections.singletonList(m("accountname", id,
                "figureurl", r.base + "/media/wx_" + id + ".png", "nickname",
                String.format("微信用户%04d", Math.floorMod(id.hashCode(), 10000)), "sex", "0", "usertype", "2"))));
    }

    private Object visitorLogin(Req r) {
        String device = r.get("deviceid", "device_id", "imei", "androidid");
        User u = device.isEmpty() ? null : guestByDevice(device);
        if (u == null) {
            u = newUser(0);
            u.deviceId = device.isEmpty() ? null : device;
        }
        return loginData(u);
    }

    private Object loginNameExists(Req r) {
        String name = r.get("accountname");
        String type = r.get("usertype");
        User u = "2".equals(type) ? byWechat(name) : byMobile(name);
        return m("status", u != null);
    }

    private Object loginWithWechat(Req r) throws Refused {
        String id = wechatId(r);
        User u = byWechat(id);
        if (u == null) {
            u = byToken.get(r.get("lt"));
            if (u == null || u.wechat != null) {
                u = newUser(2);
            }
            u.wechat = id;
            u.nickname = r.get("nickname").isEmpty() ? u.nickname : r.get("nickname");
            u.figureurl = r.get("figureurl", "headimgurl");
        }
        u.usertype = 2;
        return loginData(u);
    }

    private Object bindWechat(Req r) throws Refused {
        User u = user(r);
        String id = wechatId(r);
        User other = byWechat(id);
        if (other != null && other != u) {
            if (other.mobile == null) {
                throw new Refused("该微信已绑定其他账号");
            }
            // the other account keeps its phone; the WeChat account moves to this one
            other.wechat = null;
            other.usertype = 1;
        }
        u.wechat = id;
        if (!r.get("nickname").isEmpty()) {
            u.nickname = r.get("nickname");
        }
        if (!r.get("figureurl", "headimgurl").isEmpty()) {
            u.figureurl = r.get("figureurl", "headimgurl");
        }
        return loginData(u);
    }

    private Object bindMobile(Req r) throws Refused {
        User u = user(r);
        String phone = phone(r);
        checkSms(r, phone);
        User other = byMobile(phone);
        if (other != null && other != u) {
            // the app's openid names the WeChat id of the phone's account: the bind joins them there
            if (other.wechat == null || !other.wechat.equals(r.get("openid"))) {
                throw new Refused("该手机号已绑定其他账号");
            }
            u = other;
        }
        u.mobile = phone;
        return loginData(u);
    }

    /** Whether the account of (usertype, accountname) also holds the other platform, and its ids. */
    private Object bindCheck(Req r) {
        boolean wechat = "2".equals(r.get("usertype"));
        String name = r.get("accountname");
        User u = wechat ? byWechat(name) : byMobile(name);
        return m("status", u != null && (wechat ? u.mobile != null : u.wechat != null),
                "unionid", u != null && u.wechat != null ? u.wechat : "",
                "mobile", u != null && u.mobile != null ? u.mobile : "");
    }

    private Object updateBaseInfo(Req r) throws Refused {
        User u = user(r);
        String nickname = r.get("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 20) {
            throw new Refused("昵称不能为空且不超过20个字");
        }
        u.nickname = nickname;
        u.sex = r.get("sex").isEmpty() ? u.sex : r.get("sex");
        u.figureurl = r.get("figureurl").isEmpty() ? u.figureurl : r.get("figureurl");
        return m("nickname", u.nickname, "sex", u.sex, "figureurl", u.figureurl);
    }

    private Object accountAppeal(Req r) throws Refused {
        User u = user(r);
        String text = r.get("appeal_info").trim();
        if (text.isEmpty() || text.length() > 250) {
            throw new Refused("申诉内容不能为空且不超过250字");
        }
        if (u.appealPending) {
            throw new Refused("申诉正在处理中，请勿重复提交");
        }
        u.appealPending = true;
        return m("state", 0);
    }

    private Object userStatus(Req r) throws Refused {
        User u = user(r);
        if (u.appealPending) {
            throw new Refused("申诉正在处理中，请耐心等待");
        }
        return m("state", 1);
    }

    // ---------------------------------------------------------------- walk

    private Object syncStep(Req r) throws Refused {
        User u = user(r);
        JsonObject walk = obj("walk");
        Day d = day(u, today());
        int info = parseInt(r.get("info"), 0);
        if (info > 0) {
            if (d.lastInfo >= 0) {
                // the counter is cumulative since boot; a smaller value means the phone restarted
                d.steps += info >= d.lastInfo ? info - d.lastInfo : info;
            }
            d.lastInfo = info;
        }
        d.lastKey++;
        Map<String, Object> res = stepState(u, d, walk);
        res.put("illegal", d.steps > num(walk, "illegal_daily_steps") ? "1" : "0");
        res.put("and_step", d.steps);
        res.put("luck_bubble", luckBubbles(d, walk));
        res.put("today_data", m("distance", Math.round(d.steps * walk.get("stride_km").getAsDouble() * 100) / 100.0,
                "calorie", Math.round(d.steps * walk.get("kcal_per_step").getAsDouble() * 10) / 10.0));
        Day yesterday = u.days.get(today().minusDays(1).toString());
        res.put("yesterday_step", yesterday == null ? 0 : yesterday.steps);
        res.put("sync_wx_status", "1");
        res.put("lastKey", today().format(PERIOD) + "-" + d.lastKey);
        return res;
    }

    /** The stage list: got 1 = claimed, 3 = reached and claimable, 0 = not reached. */
    private Map<String, Object> stepState(User u, Day d, JsonObject walk) {
        List<Object> stages = new ArrayList<>();
        JsonArray list = walk.getAsJsonArray("stages");
        int max = list.get(list.size() - 1).getAsJsonObject().get("step").getAsInt();
        for (int i = 0; i < list.size(); i++) {
            JsonObject s = list.get(i).getAsJsonObject();
            int step = num(s, "step");
            int got = d.stagesClaimed.contains(i) ? 1 : d.steps >= step ? 3 : 0;
            stages.add(m("gold", num(s, "gold"), "step", step, "got", got, "position_rate", step * 100L / max));
        }
        return m("step", stages);
    }

    private boolean bubbleReady(Day d, JsonObject walk, int type) {
        return d.bubbleClaims[type] < num(walk, "bubble_daily_max")
                && (d.bubbleClaims[type] == 0 || nowMillis() - d.bubbleLast[type] >= num(walk, "bubble_cooldown_seconds") * 1000L);
    }

    private List<Object> luckBubbles(Day d, JsonObject walk) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : walk.getAsJsonArray("bubbles")) {
            JsonObject b = e.getAsJsonObject();
            int type = num(b, "type");
            if (bubbleReady(d, walk, type)) {
                list.add(m("id", type * 100 + d.bubbleClaims[type], "coin", num(b, "coin"), "type", type, "step", 0, "display", true));
            }
        }
        int exchangeable = (d.steps - d.exchanged) / num(walk, "steps_per_coin");
        if (exchangeable > 0) {
            list.add(m("id", 400, "coin", exchangeable, "type", 4, "step", d.exchanged, "display", true));
        }
        return list;
    }

    /** awardUrl: type 1-3 bubble, "Nd" its double, 4 step exchange (again: its double), 5 stage reward, "5d" its double. */
    private Object award(Req r) throws Refused {
        User u = user(r);
        JsonObject walk = obj("walk");
        Day d = day(u, today());
        String type = r.get("type");
        int coin;
        if (type.matches("[123]")) {
            int t = Integer.parseInt(type);
            if (!bubbleReady(d, walk, t)) {
                throw new Refused("气泡还没有准备好");
            }
            coin = 0;
            for (JsonElement e : walk.getAsJsonArray("bubbles")) {
                if (num(e.getAsJsonObject(), "type") == t) {
                    coin = num(e.getAsJsonObject(), "coin");
                }
            }
            d.bubbleClaims[t]++;
            d.bubbleLast[t] = nowMillis();
            d.doubles[t] = coin;
        } else if (type.matches("[1235]d")) {
            int t = type.charAt(0) - '0';
            coin = d.doubles[t];
            if (coin <= 0) {
                throw new Refused("奖励已领取");
            }
            d.doubles[t] = 0;
        } else if ("4".equals(type)) {
            int perCoin = num(walk, "steps_per_coin");
            coin = (d.steps - d.exchanged) / perCoin;
            if (coin > 0) {
                d.exchanged += coin * perCoin;
                d.doubles[4] = coin;
            } else if (d.doubles[4] > 0) {
                coin = d.doubles[4];
                d.doubles[4] = 0;
            } else {
                throw new Refused("没有可兑换的步数");
            }
        } else if ("5".equals(type)) {
            JsonArray stages = walk.getAsJsonArray("stages");
            int pick = -1;
            for (int i = 0; i < stages.size(); i++) {
                if (!d.stagesClaimed.contains(i) && d.steps >= num(stages.get(i).getAsJsonObject(), "step")) {
                    pick = i;
                }
            }
            if (pick < 0) {
                throw new Refused("还没有可领取的阶段奖励");
            }
            coin = num(stages.get(pick).getAsJsonObject(), "gold");
            d.stagesClaimed.add(pick);
            d.doubles[5] = coin;
        } else {
            throw new Refused("参数错误");
        }
        u.coins += coin;
        Map<String, Object> res = stepState(u, d, walk);
        res.put("coin", coin);
        res.put("luckybubble_mt", num(walk, "luckybubble_mt"));
        return res;
    }

    private Object activityBubbles(Req r) throws Refused {
        user(r);
        return expand(obj("walk").get("activity_bubbles"), r.base);
    }

    private Object getGoal(Req r) throws Refused {
        User u = user(r);
        return m("goal", String.valueOf(u.goal > 0 ? u.goal : num(obj("walk"), "default_goal")));
    }

    private Object updateGoal(Req r) throws Refused {
        User u = user(r);
        JsonObject walk = obj("walk");
        int goal = parseInt(r.get("goal"), -1);
        if (goal < num(walk, "goal_min") || goal > num(walk, "goal_max")) {
            throw new Refused("目标步数需在" + num(walk, "goal_min") + "到" + num(walk, "goal_max") + "步之间");
        }
        u.goal = goal;
        return m("goal", String.valueOf(goal));
    }

    // ---------------------------------------------------------------- walk match

    private JsonObject matchType(String type) throws Refused {
        JsonObject t = obj("walk_match").getAsJsonObject("types").getAsJsonObject(type);
        if (t == null) {
            throw new Refused("活动不存在");
        }
        return t;
    }

    private List<User> enrolled(int type, String period) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (u.matches.containsKey(type + ":" + period)) {
                list.add(u);
            }
        }
        return list;
    }

    private int steps(User u, String period) {
        Day d = u.days.get(LocalDate.parse(period, PERIOD).toString());
        return d == null ? 0 : d.steps;
    }

    /** Pays out the user's finished matches once: the pool is shared by those above the base. */
    private void settle(User u) throws Refused {
        String todayPeriod = today().format(PERIOD);
        for (Match match : u.matches.values()) {
            if (match.settled || match.period.compareTo(todayPeriod) >= 0) {
                continue;
            }
            JsonObject t = matchType(String.valueOf(match.type));
            int base = num(t, "step_base");
            List<User> all = enrolled(match.type, match.period);
            int winners = 0;
            for (User other : all) {
                if (steps(other, match.period) > base) {
                    winners++;
                }
            }
            int pool = num(t, "base_pool") + num(t, "fee") * all.size();
            boolean won = steps(u, match.period) > base;
            int coin = won ? pool / winners : 0;
            u.coins += coin;
            match.settled = true;
            match.popup = m("period", match.period, "apply", 1, "coin", coin, "won", won);
            notice(u, "达标赛结果", match.period + "期达标赛" + (won ? "已达标，获得" + coin + "金币" : "未达标，下次继续加油"));
        }
    }

    private Object matchEntrance(Req r) throws Refused {
        User u = user(r);
        String type = r.get("activity_type");
        JsonObject t = matchType(type);
        int typeNo = Integer.parseInt(type);
        settle(u);
        LocalDate today = today();
        String period = today.format(PERIOD);
        String next = today.plusDays(1).format(PERIOD);
        int base = num(t, "step_base");
        boolean inMatch = u.matches.containsKey(type + ":" + period);
        boolean inNext = u.matches.containsKey(type + ":" + next);
        List<User> now = enrolled(typeNo, period);
        int finished = 0;
        for (User other : now) {
            if (steps(other, period) > base) {
                finished++;
            }
        }
        int pool = num(t, "base_pool") + num(t, "fee") * now.size();
        boolean mine = steps(u, period) > base;
        Map<String, Object> popup = null;
        for (Match match : u.matches.values()) {
            if (match.type == typeNo && match.popup != null) {
                popup = match.popup;
                match.popup = null;
            }
        }
        int nextCount = enrolled(typeNo, next).size();
        Map<String, Object> res = m("activity_type", typeNo, "balance_coin", u.coins, "total_coin", pool,
                "nickname", u.nickname, "user_img", u.figureurl, "step", steps(u, period),
                "task_coin", num(t, "task_coin"), "expect_coin", inMatch ? pool / Math.max(1, finished + (mine ? 0 : 1)) : 0,
                "period", period, "p_today", now.size(), "p_finish", finished, "p_tomorrow", nextCount,
                "step_base_1", num(matchType("1"), "step_base"), "step_base_2", num(matchType("2"), "step_base"),
                "next_coin_base", num(obj("walk_match"), "next_coin_base"),
                "status", inMatch ? (inNext ? 3 : 2) : (inNext ? 1 : 0),
                "tomorrow_time", today.plusDays(1).atStartOfDay(clock.getZone()).toEpochSecond(),
                "count_down", (int) (today.plusDays(1).atStartOfDay(clock.getZone()).toEpochSecond() - Instant.now(clock).getEpochSecond()),
                "show_dot", popup != null ? 1 : 0, "popup", popup == null ? 0 : Boolean.TRUE.equals(popup.get("won")) ? 1 : 2,
                "period_next", next, "tomorrow_total_coin", num(t, "base_pool") + num(t, "fee") * nextCount,
                "apply_tomorrow_1", u.matches.containsKey("1:" + next) ? 1 : 0,
                "apply_tomorrow_2", u.matches.containsKey("2:" + next) ? 1 : 0);
        if (popup != null) {
            res.put("popup_detail", m("period", popup.get("period"), "apply", 1, "coin", popup.get("coin")));
        }
        return res;
    }

    private Object matchApply(Req r) throws Refused {
        User u = user(r);
        String type = r.get("activity_type");
        JsonObject t = matchType(type);
        LocalDate today = today();
        String next = today.plusDays(1).format(PERIOD);
        if (!next.equals(r.get("apply_period"))) {
            throw new Refused("只能报名下一期达标赛");
        }
        if (u.matches.containsKey(type + ":" + next)) {
            throw new Refused("已报名本期达标赛");
        }
        int fee = num(t, "fee");
        if (u.coins < fee) {
            throw new Refused("金币不足");
        }
        u.coins -= fee;
        Match match = new Match();
        match.type = Integer.parseInt(type);
        match.period = next;
        u.matches.put(type + ":" + next, match);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("M月d日");
        return m("tdy_time_str", today.format(md), "tmr_time_str", today.plusDays(1).format(md),
                "dat_time_str", today.plusDays(2).format(md));
    }

    // ---------------------------------------------------------------- balance, new user, misc

    private Object balance(Req r) throws Refused {
        User u = user(r);
        return m("balance", u.coins, "balance_money", yuan(u.coins, num(data, "coins_per_yuan")));
    }

    private Object cashOption(Req r) throws Refused {
        User u = user(r);
        return m("available", u.coins >= num(data, "cash_min_coins") ? "1" : "0");
    }

    private Object newsPerson(Req r) throws Refused {
        return m("status", user(r).freshClaimed ? "0" : "1");
    }

    private Object freshReward(Req r) throws Refused {
        User u = user(r);
        if (u.freshClaimed) {
            throw new Refused("-1", "新人福利已领取");
        }
        u.freshClaimed = true;
        u.coins += num(data, "new_user_bonus");
        return m("bonus", String.valueOf(num(data, "new_user_bonus")));
    }

    private Object position(Req r) {
        JsonObject loc = obj("location");
        return rawJson(m("status", 1, "cache", num(loc, "cache"), "position", m("pro_id", num(loc, "pro_id"),
                "province", str(loc, "province"), "city", str(loc, "city"), "country", str(loc, "country"))));
    }

    private Object update(Req r) {
        JsonObject up = expand(obj("update"), r.base).getAsJsonObject();
        String version = r.get("ver", "version", "appver");
        // an app that is up to date gets no download
        return !version.isEmpty() && compareVersions(str(up, "update2v"), version) > 0 ? up : m();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? parseInt(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private Object pollingConfig(Req r) {
        return rawJson(expand(obj("polling"), r.base));
    }

    /** Socket-state and push logs: kept in memory (the last 1000). */
    private Object report(Req r) {
        reports.add(r.p);
        if (reports.size() > 1000) {
            reports.remove(0);
        }
        return m();
    }

    /** The system notices; each counts as unread in the first list that delivers it. */
    private Object notices(Req r) throws Refused {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : u.notices) {
            list.add(new LinkedHashMap<>(n));
            n.put("is_read", 1);
        }
        return m("list", list);
    }

    private Object styles(Req r) {
        return obj("styles");
    }

    private Object clientId(Req r) throws Refused {
        User u = user(r);
        String token = r.get("device_token");
        if (token.isEmpty()) {
            throw new Refused("参数错误");
        }
        u.clientId = token;
        return m();
    }

    // ---------------------------------------------------------------- tasks

    private JsonObject task(String id) throws Refused {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("任务不存在");
    }

    private boolean taskReady(User u, JsonObject t) {
        String kind = str(t, "kind");
        String id = str(t, "id");
        String next = today().plusDays(1).format(PERIOD);
        switch (kind) {
            case "fresh":
                return !u.freshClaimed;
            case "bind_wechat":
                return u.wechat != null;
            case "bind_phone":
                return u.mobile != null;
            case "notify":
                return u.tasksDone.contains(id);
            case "goal":
                return day(u, today()).steps >= (u.goal > 0 ? u.goal : num(obj("walk"), "default_goal"));
            case "match":
                return u.matches.containsKey("1:" + next) || u.matches.containsKey("2:" + next);
            default:
                return cooldown(u, t) == 0;
        }
    }

    private int finished(User u, JsonObject t) {
        if ("1".equals(str(t, "type"))) {
            return u.tasksClaimed.contains(str(t, "id")) || ("fresh".equals(str(t, "kind")) && u.freshClaimed) ? 1 : 0;
        }
        Integer n = day(u, today()).taskFinish.get(str(t, "id"));
        return n == null ? 0 : n;
    }

    private int cooldown(User u, JsonObject t) {
        Long last = day(u, today()).taskLast.get(str(t, "id"));
        return last == null ? 0 : (int) Math.max(0, (last + num(t, "time") * 1000L - nowMillis() + 999) / 1000);
    }

    /** 0 to do, 1 claimable, 2 done; a "video" task is claimed straight after its video. */
    private int taskStatusOf(User u, JsonObject t) {
        if (finished(u, t) >= num(t, "num")) {
            return 2;
        }
        if ("video".equals(str(t, "kind"))) {
            return 0;
        }
        return taskReady(u, t) ? 1 : 0;
    }

    private Object taskList(Req r) throws Refused {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int finish = finished(u, t);
            Map<String, Object> item = m("id", str(t, "id"), "title", str(t, "title"), "des", str(t, "des"),
                    "icon", abs(r.base, str(t, "icon")), "food", 0, "coin", str(t, "coin"), "type", str(t, "type"),
                    "num", num(t, "num"), "status", taskStatusOf(u, t), "finish", finish,
                    "time", finish < num(t, "num") ? cooldown(u, t) : 0);
            if (t.has("config")) {
                item.put("config", t.get("config"));
            }
            list.add(item);
        }
        return list;
    }

    private Object taskReward(Req r) throws Refused {
        User u = user(r);
        JsonObject t = task(r.get("task_id"));
        String id = str(t, "id");
        int finish = finished(u, t);
        if (finish >= num(t, "num")) {
            throw new Refused("奖励已领取");
        }
        if (!taskReady(u, t)) {
            throw new Refused(cooldown(u, t) > 0 ? "任务冷却中，请稍后再来" : "任务还没有完成");
        }
        String bonus = str(t, "coin");
        if ("fresh".equals(str(t, "kind"))) {
            u.freshClaimed = true;
            bonus = String.valueOf(num(data, "new_user_bonus"));
        } else if ("1".equals(str(t, "type"))) {
            u.tasksClaimed.add(id);
        } else {
            JsonArray config = t.has("config") ? t.getAsJsonArray("config") : null;
            if (config != null && finish < config.size()) {
                bonus = config.get(finish).getAsString();
            }
            Day d = day(u, today());
            d.taskFinish.put(id, finish + 1);
            d.taskLast.put(id, nowMillis());
        }
        u.coins += parseInt(bonus, 0);
        return m("bonus", bonus, "total", num(t, "num"), "num", finish + 1, "food", 0, "all_food", 0);
    }

    private Object taskNotify(Req r) throws Refused {
        User u = user(r);
        JsonObject t = task(r.get("task_id"));
        if (!"notify".equals(str(t, "kind"))) {
            throw new Refused("该任务不能这样完成");
        }
        u.tasksDone.add(str(t, "id"));
        return m("status", taskStatusOf(u, t));
    }

    private Object taskStatus(Req r) throws Refused {
        User u = user(r);
        return m("status", taskStatusOf(u, task(r.get("task_id"))));
    }

    private Object adReward(Req r) throws Refused {
        User u = user(r);
        JsonObject ad = obj("ad_reward");
        Day d = day(u, today());
        if (!"1".equals(r.get("is_ok"))) {
            throw new Refused("视频未看完");
        }
        if (d.adRewards >= num(ad, "daily_max")) {
            throw new Refused("今日奖励已领完");
        }
        d.adRewards++;
        u.coins += num(ad, "coin");
        return m("coin", num(ad, "coin"), "id", r.get("id"));
    }

    // ---------------------------------------------------------------- sign-in

    private int[] ladder() {
        JsonArray a = obj("sign").getAsJsonArray("ladder");
        int[] l = new int[a.size()];
        for (int i = 0; i < l.length; i++) {
            l[i] = a.get(i).getAsInt();
        }
        return l;
    }

    /** Days signed in a row up to and including the given date. */
    private static int streak(User u, LocalDate date) {
        int n = 0;
        while (u.signs.containsKey(date.minusDays(n).toString())) {
            n++;
        }
        return n;
    }

    private Object signInfo(Req r) throws Refused {
        User u = user(r);
        int[] ladder = ladder();
        int extrarate = num(obj("sign"), "extrarate");
        int giftDay = num(obj("sign"), "gift_day");
        LocalDate today = today();
        Sign signed = u.signs.get(today.toString());
        int days = signed != null ? streak(u, today) : streak(u, today.minusDays(1));
        int index = signed != null ? (days - 1) % ladder.length : days % ladder.length;
        LocalDate cycleStart = today.minusDays(index);
        List<Object> rewards = new ArrayList<>();
        for (int i = 0; i < ladder.length; i++) {
            LocalDate date = cycleStart.plusDays(i);
            boolean gift = i + 1 == giftDay;
            Sign s = u.signs.get(date.toString());
            int icon;
            if (i < index || (i == index && s != null)) {
                icon = i < index ? (gift ? (s.doubled ? 4 : 5) : (s.doubled ? 0 : 3))
                        : (gift ? (s.doubled ? 11 : 9) : (s.doubled ? 10 : 8));
            } else {
                icon = gift ? 7 : 6;
            }
            rewards.add(m("day", i + 1, "icon", icon, "rewardnum", String.valueOf(s != null ? s.reward : ladder[i]),
                    "isextra", s != null && s.doubled ? "1" : "0", "date", date.toString(),
                    "today", i == index ? "1" : "0", "extrarate", extrarate));
        }
        int todayReward = ladder[index];
        return m("getsign", signed != null ? "1" : "0", "todnum", String.valueOf(todayReward), "appmid", u.accid,
                "extraonoff", "1", "tomnum", ladder[(index + 1) % ladder.length], "days", days, "signver", "2",
                "taskId", "", "today", today.toString(), "todallnum", todayReward * (1 + extrarate), "rewards", rewards);
    }

    private Object signIn(Req r) throws Refused {
        User u = user(r);
        int[] ladder = ladder();
        JsonObject cfg = obj("sign");
        LocalDate today = today();
        Sign s = u.signs.get(today.toString());
        if ("1".equals(r.get("isextra"))) {
            if (s == null) {
                throw new Refused("今日还没有签到");
            }
            if (s.doubled) {
                throw new Refused("今日签到奖励已翻倍");
            }
            s.doubled = true;
            u.coins += s.extra;
        } else {
            if (s != null) {
                throw new Refused("今日已签到");
            }
            int index = streak(u, today.minusDays(1)) % ladder.length;
            s = new Sign();
            s.reward = ladder[index];
            s.extra = s.reward * num(cfg, "extrarate");
            s.gift = index + 1 == num(cfg, "gift_day");
            u.signs.put(today.toString(), s);
            u.coins += s.reward;
        }
        return m("rewardnum", s.reward, "extranum", s.extra, "days", streak(u, today), "isbonus", s.gift ? 1 : 0,
                "isextra", s.doubled ? 1 : 0, "signver", "2");
    }

    /** Every day of last month and this month: icon 1/3 signed (doubled or not), 4/5 its gift day,
     * 8-11 today signed, 6/7 today still to sign; unsigned past days carry 0 coins. */
    private Object signHistory(Req r) throws Refused {
        User u = user(r);
        int[] ladder = ladder();
        int giftDay = num(obj("sign"), "gift_day");
        LocalDate today = today();
        LocalDate from = today.minusMonths(1).withDayOfMonth(1);
        LocalDate to = today.withDayOfMonth(today.lengthOfMonth());
        boolean signedToday = u.signs.containsKey(today.toString());
        int streakNow = signedToday ? streak(u, today) : streak(u, today.minusDays(1));
        List<Object> rewards = new ArrayList<>();
        for (LocalDate date = from; !date.isAfter(to); date = date.plusDays(1)) {
            Sign s = u.signs.get(date.toString());
            int icon;
            int reward;
            boolean gift;
            if (s != null) {
                gift = s.gift;
                reward = s.reward;
                icon = date.equals(today) ? (gift ? (s.doubled ? 11 : 9) : (s.doubled ? 10 : 8))
                        : gift ? (s.doubled ? 4 : 5) : (s.doubled ? 1 : 3);
            } else if (date.isBefore(today)) {
                gift = false;
                reward = 0;
                icon = 1;
            } else {
                // days to come, counted on from today's streak
                long ahead = date.toEpochDay() - today.toEpochDay();
                int index = (int) ((streakNow + ahead - (signedToday ? 1 : 0)) % ladder.length);
                gift = index + 1 == giftDay;
                reward = ladder[index];
                icon = date.equals(today) ? (gift ? 7 : 6) : (gift ? 4 : 1);
            }
            rewards.add(m("rewardnum", reward, "icon", icon, "isbonus", gift ? 1 : 0, "date", date.toString()));
        }
        return m("today", today.toString(), "days", streakNow, "rewards", rewards);
    }

    private Object signRewardAll(Req r) throws Refused {
        User u = user(r);
        int all = 0;
        for (Sign s : u.signs.values()) {
            all += s.reward + (s.doubled ? s.extra : 0);
        }
        return m("rewardall", all);
    }

    // ---------------------------------------------------------------- sleep

    private int sleepCoins(long seconds) {
        JsonObject cfg = obj("sleep");
        long stars = seconds * num(cfg, "stars_per_second");
        return (int) Math.min(num(cfg, "max_coin"), stars * num(cfg, "coin_ratio") / num(cfg, "star_ratio"));
    }

    private Object sleepHome(Req r) throws Refused {
        User u = user(r);
        JsonObject cfg = obj("sleep");
        long now = nowMillis();
        boolean asleep = u.sleepStart > 0;
        long elapsed = asleep ? (now - u.sleepStart) / 1000 : 0;
        Day d = day(u, today());
        List<Object> bubbles = new ArrayList<>();
        if (!asleep && sleptToday(u)) {
            for (JsonElement e : cfg.getAsJsonArray("bubbles")) {
                JsonObject b = e.getAsJsonObject();
                int pos = num(b, "position_type");
                bubbles.add(m("position_type", pos, "is_got", d.sleepGot.contains(pos) ? 1 : 0,
                        "coin", num(b, "star") * num(cfg, "coin_ratio") / num(cfg, "star_ratio"),
                        "star", num(b, "star"), "action_type", num(b, "action_type")));
            }
        }
        int todayCoin = 0;
        for (Sleep s : u.sleeps) {
            if (endedToday(s)) {
                todayCoin += s.coin * (s.doubled ? 2 : 1);
            }
        }
        return m("sleep_status", asleep ? 2 : 1, "star_ratio", num(cfg, "star_ratio"), "coin_ratio", num(cfg, "coin_ratio"),
                "coin", todayCoin, "star", elapsed * num(cfg, "stars_per_second"), "start_time", u.sleepStart / 1000,
                "time", elapsed, "star_list", bubbles);
    }

    private static boolean endedToday(Sleep s) {
        return Instant.ofEpochMilli(s.end).atZone(clock.getZone()).toLocalDate().equals(today());
    }

    /** The star bubbles of a day show once a sleep has ended that day. */
    private boolean sleptToday(User u) {
        for (Sleep s : u.sleeps) {
            if (endedToday(s)) {
                return true;
            }
        }
        return false;
    }

    private Object sleepBubble(Req r) throws Refused {
        User u = user(r);
        JsonObject cfg = obj("sleep");
        int pos = parseInt(r.get("position_type"), 0);
        JsonObject bubble = null;
        for (JsonElement e : cfg.getAsJsonArray("bubbles")) {
            if (num(e.getAsJsonObject(), "position_type") == pos) {
                bubble = e.getAsJsonObject();
            }
        }
        if (bubble == null || u.sleepStart > 0 || !sleptToday(u)) {
            throw new Refused("气泡不存在");
        }
        Day d = day(u, today());
        int coin = num(bubble, "star") * num(cfg, "coin_ratio") / num(cfg, "star_ratio");
        if ("1".equals(r.get("is_double"))) {
            if (!d.sleepGot.contains(pos) || !d.sleepDoubled.add(pos)) {
                throw new Refused("奖励已领取");
            }
        } else if (!d.sleepGot.add(pos)) {
            throw new Refused("奖励已领取");
        }
        u.coins += coin;
        return m("coin", coin, "position_type", pos);
    }

    private Object sleepState(Req r) throws Refused {
        User u = user(r);
        long now = nowMillis();
        if ("start".equals(r.get("type"))) {
            if (u.sleepStart > 0) {
                throw new Refused("已经在睡眠中");
            }
            u.sleepStart = now;
            return m("add_coin", 0, "msg", "开始睡觉，晚安");
        }
        if (!"end".equals(r.get("type"))) {
            throw new Refused("参数错误");
        }
        if (u.sleepStart == 0) {
            throw new Refused("还没有开始睡觉");
        }
        Sleep s = new Sleep();
        s.start = u.sleepStart;
        s.end = now;
        s.coin = sleepCoins((now - u.sleepStart) / 1000);
        u.sleeps.add(s);
        u.sleepStart = 0;
        u.coins += s.coin;
        long minutes = (s.end - s.start) / 60000;
        // The app shows a non-empty msg as a toast instead of the reward dialog, so it goes only with no coins.
        return m("add_coin", s.coin, "msg", s.coin > 0 ? "" : "本次睡眠" + minutes / 60 + "小时" + minutes % 60 + "分钟");
    }

    private Object sleepDouble(Req r) throws Refused {
        User u = user(r);
        Sleep last = u.sleeps.isEmpty() ? null : u.sleeps.get(u.sleeps.size() - 1);
        if (last == null || last.doubled || last.coin <= 0) {
            throw new Refused("没有可翻倍的睡眠奖励");
        }
        last.doubled = true;
        u.coins += last.coin;
        return m("add_coin", last.coin);
    }

    private Object sleepReport(Req r) throws Refused {
        User u = user(r);
        List<String> sort = new ArrayList<>();
        Map<String, List<Object>> list = new LinkedHashMap<>();
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        for (int i = u.sleeps.size() - 1; i >= 0; i--) {
            Sleep s = u.sleeps.get(i);
            LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(s.start), clock.getZone());
            LocalDateTime end = LocalDateTime.ofInstant(Instant.ofEpochMilli(s.end), clock.getZone());
            String month = end.getYear() + "年" + end.getMonthValue() + "月";
            if (!list.containsKey(month)) {
                sort.add(month);
                list.put(month, new ArrayList<>());
            }
            long minutes = (s.end - s.start) / 60000;
            list.get(month).add(m("date", end.format(DateTimeFormatter.ofPattern("MM-dd")),
                    "week", WEEK[end.getDayOfWeek().getValue() - 1], "start_time", start.format(hm),
                    "end_time", end.format(hm), "sleep_time", minutes / 60 + "小时" + minutes % 60 + "分钟"));
        }
        return m("sort", sort, "list", list);
    }

    private Object musicList(Req r) throws Refused {
        User u = user(r);
        JsonArray list = expand(data.get("music"), r.base).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("fee", item.get("fee").getAsBoolean() && !u.musicUnlocked.contains(str(item, "id")));
        }
        return list;
    }

    private Object musicFee(Req r) throws Refused {
        User u = user(r);
        String id = r.get("music_id");
        for (JsonElement e : data.getAsJsonArray("music")) {
            JsonObject item = e.getAsJsonObject();
            if (id.equals(str(item, "id"))) {
                if (!item.get("fee").getAsBoolean() || !u.musicUnlocked.add(id)) {
                    throw new Refused("该音乐已解锁");
                }
                return m("music_id", id);
            }
        }
        throw new Refused("音乐不存在");
    }

    // ---------------------------------------------------------------- weather

    private JsonObject weatherFor(String region) {
        JsonObject all = obj("weather");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject w = e.getValue().getAsJsonObject();
            boolean district = w.has("districts") && w.getAsJsonArray("districts").contains(new JsonPrimitive(region));
            if (!"default".equals(e.getKey()) && (region.contains(e.getKey()) || district)) {
                return w;
            }
        }
        return all.getAsJsonObject("default");
    }

    private Object weatherInfo(Req r) {
        String region = r.get("regionname", "city");
        JsonObject w = weatherFor(region);
        LocalDate today = today();
        List<Object> days = new ArrayList<>();
        JsonArray forecast = w.getAsJsonArray("days");
        for (int i = 0; i < forecast.size(); i++) {
            JsonObject f = forecast.get(i).getAsJsonObject();
            LocalDate date = today.plusDays(i);
            days.add(m("wtdid", str(f, "wtdid"), "wtd", str(f, "wtd"), "wtn", str(f, "wtn"), "tcd", str(f, "tcd"),
                    "tcn", str(f, "tcn"), "fct", date.toString(), "date_w", WEEK[date.getDayOfWeek().getValue() - 1]));
        }
        return m("wtid", str(w, "wtid"), "wt", str(w, "wt"), "tc", str(w, "tc"), "tcd", str(w, "tcd"), "tcn", str(w, "tcn"),
                "aqiLevel", str(w, "aqiLevel"), "regionname", region, "date_w", WEEK[today.getDayOfWeek().getValue() - 1],
                "date_md", today.getMonthValue() + "月" + today.getDayOfMonth() + "日", "lifes", w.get("lifes"), "ybds", days);
    }

    /** Type 1 (morning): today's weather; type 2: tonight and tomorrow. */
    private Object weatherTips(Req r) {
        String region = r.get("regionname", "city");
        JsonObject w = weatherFor(region);
        int type = "1".equals(r.get("type")) ? 1 : 2;
        JsonArray forecast = w.getAsJsonArray("days");
        JsonObject f = forecast.get(Math.min(type - 1, forecast.size() - 1)).getAsJsonObject();
        return m("type", type, "regionname", region, "wt1", str(f, "wtd"), "wt1tc", str(f, "tcd"), "wt2", str(f, "wtn"),
                "wt2tc", str(f, "tcn"), "wdir", str(w, "wdir"), "ws", str(w, "ws"), "aqidesc", str(w, "aqidesc"));
    }

    // ---------------------------------------------------------------- H5 pages and media

    private Object staticFile(String path) throws IOException {
        if (path.startsWith("/h5/") && path.endsWith(".html")) {
            String name = path.substring(4, path.length() - 5);
            JsonObject pages = obj("h5_pages");
            if (!pages.has(name)) {
                return null;
            }
            String title = pages.get(name).getAsString();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + title + "页面（本机替身服务器）</p></body></html>";
            return new Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        if (path.startsWith("/media/") && path.endsWith(".png")) {
            return new Raw(png(path.hashCode()), "image/png");
        }
        if (path.startsWith("/media/") && path.endsWith(".wav")) {
            return new Raw(silentWav(), "audio/wav");
        }
        if (path.startsWith("/media/") && path.endsWith(".apk")) {
            File apk = file(path.substring(7));
            return apk.isFile() ? new Raw(Files.readAllBytes(apk.toPath()), "application/vnd.android.package-archive") : null;
        }
        return null;
    }

    /** A small one-colour picture for every image the data names. */
    private static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = (seed & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of silence, 8 kHz 8-bit mono, for the sleep music files. */
    private static byte[] silentWav() {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + samples, 4);
        writeAscii(out, "WAVEfmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 8000, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        writeAscii(out, "data");
        writeLe(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
