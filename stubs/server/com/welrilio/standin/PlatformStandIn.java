/*
 * Every request enters handle, which runs one at a time under the instance lock. It merges the
 * query and the form body into one sorted parameter map, logs it, and picks a handler by path. A
 * handler returns a hand-built Json reply, null gives a 404, and a RuntimeException gives a 500.
 * Platform calls must carry a registered app_id and an MD5 sign over signContent plus the client
 * secret, or the server secret for /user/api/info. Sign-in issues tokens that map to Account
 * objects, and resolve also accepts WeChat access tokens, creating one account per openid on first
 * use. The public fields shape the replies and record what was sent.
 */
package com.welrilio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * A stand-in for the game platform's sign-in, billing and analytics web services (the platform's
 * user and pay API, WeChat's OAuth API and the NewGG upload API), for tests and the example.
 *
 * It works on what it is sent, in memory: accounts, tokens, ID cards, play time, orders, uploads.
 * An HttpsServer on 127.0.0.1 answers every host the code calls (the certificate in standin.p12
 * names them), and a CONNECT proxy on another 127.0.0.1 port tunnels to it. {@link #start()} points
 * https.proxyHost/https.proxyPort at the proxy and makes HttpsURLConnection trust the certificate;
 * {@link #close()} undoes both and stops.
 */
public final class PlatformStandIn implements AutoCloseable {
    private static final char[] PASS = "changeit".toCharArray();
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** One account of the platform; WeChat accounts have wxOpenId and no username. */
    public static final class Account {
        public String username;
        public String password;
        public String deviceId;
        public String wxOpenId;
        public String truename;
        public String idCardNo;
        public String mobile;
        public String playDay;
        public int playMinutes;
    }

    // Settings tests may change.
    public int setIdCard = 1;
    public String[] loginPlatform = {"welrilio", "weixin"};
    public String registerPage = "";
    public String[] floatConfig = {"libao", "luntan"};
    public int onlinePostMinute = 1;
    public String payPlatform = "alipay,weixin";
    public int latestVersionCode = 0;
    public String updateText = "";
    public int updateMode = 1;
    public String downloadUrl = "https://api.game.example/download/game.apk";
    public byte[] apk = new byte[1024];
    /** Whether the download answers a Range request with that part (206) or the whole file (200). */
    public boolean downloadRanges = true;
    public int minorMinutesPerDay = 90;
    public boolean underageProhibition = false;
    public String prohibitionTip = "您是未成年人，当前时段不能进入游戏";
    public boolean newggFail = false;

    // What it holds and was sent.
    /** "host path {params}" of every request, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> wxAccounts = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> newggRecords = new CopyOnWriteArrayList<>();

    private final Map<String, String[]> apps = new ConcurrentHashMap<>();
    private final Map<String, String> wxApps = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    private final Map<String, String> wxRefreshTokens = new ConcurrentHashMap<>();
    private final Set<String> guestDevices = ConcurrentHashMap.newKeySet();
    private final Set<String> wxSeen = ConcurrentHashMap.newKeySet();
    private final Set<String> wxUsedCodes = ConcurrentHashMap.newKeySet();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private int tradeCount;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final SSLSocketFactory previousFactory;

    private PlatformStandIn() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = PlatformStandIn.class.getResourceAsStream("/standin.p12")) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();

        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "standin-proxy");
        acceptor.setDaemon(true);
        acceptor.start();

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    public static PlatformStandIn start() throws Exception {
        return new PlatformStandIn();
    }

    /** An app the platform knows: requests with this app_id must be signed with these secrets. */
    public void registerApp(String appId, String clientSecret, String serverSecret) {
        apps.put(appId, new String[] {clientSecret, serverSecret});
    }

    /** A WeChat app: the OAuth calls must send this appid and secret. */
    public void registerWxApp(String appId, String secret) {
        wxApps.put(appId, secret);
    }

    /** Marks an order as paid, as the payment's notification would. */
    public synchronized void markPaid(String tradeNo) {
        if (!orders.containsKey(tradeNo)) {
            throw new IllegalArgumentException("no such trade: " + tradeNo);
        }
        paid.add(tradeNo);
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        proxy.close();
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new TreeMap<>();
            parseForm(p, ex.getRequestURI().getRawQuery());
            parseForm(p, new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
            log.add(ex.getRequestHeaders().getFirst("Host") + " " + path + " " + p);
            if (path.equals(URI.create(downloadUrl).getPath())) {
                download(ex);
                return;
            }
            Json reply;
            if (path.equals("/api.php")) {
                reply = newgg(p);
            } else if (path.startsWith("/sns/oauth2/")) {
                reply = wechat(path, p);
            } else if (path.startsWith("/user/") || path.startsWith("/pay/")) {
                reply = platform(path, p);
            } else {
                reply = null;
            }
            if (reply == null) {
                send(ex, 404, fail(404, "not found"));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, fail(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Json platform(String path, Map<String, String> p) {
        String[] secrets = find(apps, p.get("app_id"));
        if (secrets == null) {
            return fail(10002, "app_id无效");
        }
        String secret = path.equals("/user/api/info")
                ? "&app_server_secret=" + secrets[1] : "&app_client_secret=" + secrets[0];
        if (!md5(signContent(p) + secret).equalsIgnoreCase(p.get("sign"))) {
            return fail(10001, "签名错误");
        }
        switch (path) {
            case "/user/api/guest":
                return guest(p);
            case "/user/api/reg":
                return register(p);
            case "/user/api/login": {
                Account a = find(accounts, p.get("username"));
                if (a == null || !a.password.equals(p.get("password"))) {
                    return fail(13003, "用户名或密码错误");
                }
                return ok("access_token", issueToken(a), "username", a.username);
            }
            case "/user/api/check_token":
                return find(tokens, p.get("access_token")) != null
                        ? ok() : fail(13004, "登录已失效，请重新登录");
            case "/user/api/logout":
                return (p.get("access_token") != null && tokens.remove(p.get("access_token")) != null)
                        ? ok() : fail(13004, "登录已失效，请重新登录");
            case "/user/api/check_real": {
                Account a = resolve(p);
                if (a == null) {
                    return fail(13004, "登录已失效，请重新登录");
                }
                int wxRegister = a.wxOpenId != null && wxSeen.add(a.wxOpenId) ? 1 : 0;
                return ok("data", json("set_id_card", setIdCard, "bind_id_card", a.idCardNo != null ? 1 : 0,
                        "wx_register", wxRegister, "fcm", fcm(a)));
            }
            case "/user/api/bind_id_card": {
                Account a = resolve(p);
                if (a == null) {
                    return fail(13004, "登录已失效，请重新登录");
                }
                Json error = bindIdCard(a, p);
                return error != null ? error : ok("data", json("fcm", fcm(a)));
            }
            case "/user/api/upload_user_used_time": {
                Account a = find(accounts, p.get("username"));
                if (a == null) {
                    return fail(13008, "用户不存在");
                }
                minutesToday(a);
                a.playMinutes += onlinePostMinute;
                return ok("data", json("fcm", fcm(a)));
            }
            case "/user/api/sdk_config":
                return ok("user_config", json("login_platform", loginPlatform, "register_page", registerPage,
                        "float_config", floatConfig), "online_post_minute", onlinePostMinute);
            case "/pay/api/sdk_config":
                return ok("pay_config", json("platform", payPlatform));
            case "/user/api/update_check":
                return ok("data", json("latest_version_code", latestVersionCode, "update_text", updateText,
                        "update_mode", updateMode, "download_url", downloadUrl));
            case "/user/device/android":
                devices.add(p);
                return ok();
            case "/user/api/info": {
                Account a = resolve(p);
                if (a == null) {
                    return fail(13004, "登录已失效，请重新登录");
                }
                return ok("data", json("username", a.username,
                        "open_id", a.wxOpenId != null ? a.wxOpenId : a.username,
                        "platform", a.wxOpenId != null ? "weixin" : "welrilio",
                        "bind_id_card", a.idCardNo != null ? 1 : 0, "user_age", age(a.idCardNo)));
            }
            case "/pay/api/order":
                return order(p);
            case "/pay/api/pay_status": {
                String tradeNo = p.get("trade_no");
                if (tradeNo == null || !orders.containsKey(tradeNo)) {
                    return fail(14002, "订单不存在");
                }
                return ok("trade_no", tradeNo, "pay_status", paid.contains(tradeNo) ? 1 : 0);
            }
            default:
                return null;
        }
    }

    private Json guest(Map<String, String> p) {
        String device = p.get("device_id");
        if (isEmpty(device)) {
            return fail(10003, "缺少参数device_id");
        }
        if (!guestDevices.add(device)) {
            return fail(13001, "该设备已注册过游客账号");
        }
        Account a = new Account();
        do {
            a.username = "zd" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(a.username));
        String password = "a" + (1000000 + random.nextInt(9000000));
        a.password = md5(password);
        a.deviceId = device;
        accounts.put(a.username, a);
        return ok("access_token", issueToken(a), "username", a.username, "password", password);
    }

    private Json register(Map<String, String> p) {
        String username = p.get("username");
        if (username == null || !username.matches("[A-Za-z0-9]{4,50}")) {
            return fail(13009, "用户名应为4-50位字母或数字");
        }
        if (isEmpty(p.get("password"))) {
            return fail(10003, "缺少参数password");
        }
        if (accounts.containsKey(username)) {
            return fail(13002, "用户名已被注册");
        }
        Account a = new Account();
        a.username = username;
        a.password = p.get("password");
        a.deviceId = p.get("device_id");
        if (p.containsKey("truename") || p.containsKey("id_card_no")) {
            Json error = bindIdCard(a, p);
            if (error != null) {
                return error;
            }
        }
        accounts.put(username, a);
        return ok("access_token", issueToken(a), "username", username);
    }

    private Json bindIdCard(Account a, Map<String, String> p) {
        String name = p.get("truename");
        String card = p.get("id_card_no");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5]{2,6}")) {
            return fail(13006, "姓名应为2至6个汉字");
        }
        if (!validIdCard(card)) {
            return fail(13005, "身份证号码不正确");
        }
        a.truename = name;
        a.idCardNo = card.toUpperCase();
        a.mobile = p.get("mobile");
        return null;
    }

    private Json order(Map<String, String> p) {
        Account a = resolve(p);
        if (a == null) {
            return fail(13004, "登录已失效，请重新登录");
        }
        if (isEmpty(p.get("order_no")) || isEmpty(p.get("order_money"))) {
            return fail(14001, "订单参数不完整");
        }
        String platform = p.get("pay_platform");
        if (!"alipay".equals(platform) && !"weixin".equals(platform)) {
            return fail(14003, "不支持的支付方式");
        }
        String tradeNo = "T" + System.currentTimeMillis() + (++tradeCount);
        orders.put(tradeNo, p);
        if ("alipay".equals(platform)) {
            String payParams = "out_trade_no=" + encode(tradeNo) + "&subject=" + encode(p.get("order_name"))
                    + "&total_amount=" + encode(p.get("order_money"));
            return ok("trade_no", tradeNo, "pay_params_str", payParams);
        }
        return ok("trade_no", tradeNo, "pay_url", "https://api.game.example/pay/h5?trade_no=" + encode(tradeNo));
    }

    /** The account a request's access_token names: a platform token, or a WeChat access token. */
    private Account resolve(Map<String, String> p) {
        String token = p.get("access_token");
        Account a = find(tokens, token);
        if (a != null) {
            return a;
        }
        String openId = find(wxTokens, token);
        if (openId == null || (p.containsKey("open_id") && !openId.equals(p.get("open_id")))) {
            return null;
        }
        return wxAccounts.computeIfAbsent(openId, id -> {
            Account wx = new Account();
            wx.wxOpenId = id;
            return wx;
        });
    }

    private Json fcm(Account a) {
        int age = age(a.idCardNo);
        boolean minor = age > 0 && age < 18;
        return json("ignore", !minor, "user_total_time", minorMinutesPerDay, "user_userd_time", minutesToday(a),
                "underage_prohibition", minor && underageProhibition, "user_age", age,
                "prohibition_tip", prohibitionTip);
    }

    private static int minutesToday(Account a) {
        String today = LocalDate.now().toString();
        if (!today.equals(a.playDay)) {
            a.playDay = today;
            a.playMinutes = 0;
        }
        return a.playMinutes;
    }

    private static int age(String idCard) {
        if (idCard == null) {
            return 0;
        }
        LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return Period.between(birth, LocalDate.now()).getYears();
    }

    private static boolean validIdCard(String card) {
        if (card == null || !card.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    private String issueToken(Account a) {
        String token = newToken();
        tokens.put(token, a);
        return token;
    }

    private Json wechat(String path, Map<String, String> p) {
        String appId = p.get("appid");
        if (appId == null || !wxApps.containsKey(appId)) {
            return json("errcode", 40013, "errmsg", "invalid appid");
        }
        if (path.equals("/sns/oauth2/access_token")) {
            if (!wxApps.get(appId).equals(p.get("secret"))) {
                return json("errcode", 40125, "errmsg", "invalid appsecret");
            }
            if (!"authorization_code".equals(p.get("grant_type"))) {
                return json("errcode", 40002, "errmsg", "invalid grant_type");
            }
            if (isEmpty(p.get("code"))) {
                return json("errcode", 40029, "errmsg", "invalid code");
            }
            if (!wxUsedCodes.add(p.get("code"))) {
                return json("errcode", 40163, "errmsg", "code been used");
            }
            // The same code always names the same WeChat user.
            String openId = "o" + md5(appId + p.get("code")).substring(0, 27);
            String refreshToken = newToken();
            wxRefreshTokens.put(refreshToken, openId);
            return wxToken(refreshToken, openId);
        }
        if (path.equals("/sns/oauth2/refresh_token")) {
            if (!"refresh_token".equals(p.get("grant_type"))) {
                return json("errcode", 40002, "errmsg", "invalid grant_type");
            }
            String refreshToken = p.get("refresh_token");
            String openId = find(wxRefreshTokens, refreshToken);
            if (openId == null) {
                return json("errcode", 40030, "errmsg", "invalid refresh_token");
            }
            return wxToken(refreshToken, openId);
        }
        return null;
    }

    private Json wxToken(String refreshToken, String openId) {
        String accessToken = newToken();
        wxTokens.put(accessToken, openId);
        // expires_in says 7200 seconds, as WeChat's reply does, but nothing here ever expires a
        // WeChat access or refresh token; they stay valid until close.
        return json("access_token", accessToken, "expires_in", 7200, "refresh_token", refreshToken,
                "openid", openId, "scope", "snsapi_userinfo");
    }

    private Json newgg(Map<String, String> p) {
        if (!md5(signContent(p)).equalsIgnoreCase(p.get("sign"))) {
            return json("status", 0, "msg", "sign error");
        }
        if (newggFail) {
            return json("status", 0, "msg", "server busy");
        }
        newggRecords.add(p);
        return json("status", 1);
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] body = apk;
        int from = 0;
        int to = body.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (downloadRanges && range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            from = Integer.parseInt(r[0].trim());
            if (!r[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        int length = to - from + 1;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        try {
            ex.getResponseBody().write(body, from, length);
        } catch (IOException closedEarly) {
            // a size probe hangs up without reading the body
        }
    }

    /** Sorted non-empty fields but "sign", joined as k=v&amp;k=v, as the clients sign them. */
    private static String signContent(Map<String, String> p) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !isEmpty(e.getValue())) {
                content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return content.toString();
    }

    private static <V> V find(Map<String, V> map, String key) {
        return key == null ? null : map.get(key);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(Map<String, String> into, String form) {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // JSON, written by hand; non-ASCII goes out as \\uXXXX so the reader's charset does not matter.

    private static final class Json {
        final String text;

        Json(String text) {
            this.text = text;
        }
    }

    private static Json ok(Object... keyValues) {
        Object[] all = new Object[keyValues.length + 2];
        all[0] = "success";
        all[1] = true;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return json(all);
    }

    private static Json fail(int errorCode, String message) {
        return json("success", false, "error_code", errorCode, "message", message);
    }

    private static Json json(Object... keyValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            b.append(i > 0 ? "," : "").append(quote((String) keyValues[i])).append(':').append(value(keyValues[i + 1]));
        }
        return new Json(b.append('}').toString());
    }

    private static String value(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Json) {
            return ((Json) v).text;
        }
        if (v instanceof String) {
            return quote((String) v);
        }
        if (v instanceof String[]) {
            StringBuilder b = new StringBuilder("[");
            for (String s : (String[]) v) {
                b.append(b.length() > 1 ? "," : "").append(quote(s));
            }
            return b.append(']').toString();
        }
        return String.valueOf(v);
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, Json reply) throws IOException {
        byte[] out = reply.text.getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    // The CONNECT proxy: each tunnel, whatever host it names, is piped to the HttpsServer.

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "standin-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client;
             Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream cin = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) { // byte by byte: never eat the TLS hello
                int b = cin.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream cout = c.getOutputStream();
            cout.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            cout.flush();
            Thread up = new Thread(() -> pump(cin, upstream), "standin-pump");
            up.setDaemon(true);
            up.start();
            pump(upstream.getInputStream(), c);
            up.join(5000);
        } catch (Exception ignored) {
            // tunnel torn down
        }
    }

    private static void pump(InputStream in, Socket to) {
        byte[] b = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // other side closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
