// Stand-in for the SDK's backend server (the sdk/* API and the data-center event upload), on the JDK's HttpServer,
// bound to 127.0.0.1 only, all state in memory and public for tests.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.xxtea.XXTEA;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    // Endpoints checked against the sign, and endpoints that need a known token (params' or body's "token").
    private static final String SIGNED = " getSdkConfig channelLogin logout sendEmailVerifyCode activeReport getExtraGameConfig"
            + " adjustDataReport pushNotification accountBindInfo bindAccount unbindAccount accountDelete getPayResult"
            + " verifyGooglePay queryGameIndent queryGameSubsIndent exeCmd ";
    private static final String TOKEN = " logout pushNotification getFacebookFriends inviteShare accountBindInfo bindAccount"
            + " unbindAccount accountDelete getPayResult verifyGooglePay queryGameSubsIndent exeCmd createRoleReport adReport"
            + " exchangeGameProp saveUserGameData getUserGameData saveGameConfigData getGameConfigData ";

    public final JSONObject config = obj();
    public final JSONObject audit = obj();
    public volatile String dcAlias = "demo";
    public volatile String dcSecret = "dc-secret-1";
    public volatile boolean down;
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> bindings = new ConcurrentSkipListMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    public final Map<String, String> exchangeCodes = new ConcurrentHashMap<>();
    public final Set<String> redeemed = ConcurrentHashMap.newKeySet();
    public final Map<String, String> userData = new ConcurrentHashMap<>();
    public final Map<String, String> gameConfig = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public final Set<String> purchaseTokens = ConcurrentHashMap.newKeySet();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final String appKey;
    private final AtomicInteger seq = new AtomicInteger();
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;
    private volatile int port;

    public SdkServer(String appKey) {
        this.appKey = appKey;
    }

    public int start() {
        return start(0);
    }

    /** Binds the given port (0 = any free one); after stop() it may start again with its state kept. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this.port = server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Number of accepted requests to sdk/{path}. */
    public int count(String path) {
        return (int) received.stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /** Params of the latest accepted request to sdk/{path}, or null. */
    public JSONObject last(String path) {
        JSONObject params = null;
        for (JSONObject r : received) {
            if (path.equals(r.get("path"))) {
                params = r.getJSONObject("params");
            }
        }
        return params;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] out = new byte[0];
        int status = 503;
        if (!down) {
            try {
                if (path.startsWith("sdk/")) {
                    JSONObject reply = api(path.substring(4), ex.getRequestURI().getRawQuery(), raw);
                    status = reply == null ? 404 : 200;
                    out = reply == null ? out : reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                } else {
                    status = upload(path, raw);
                }
            } catch (RuntimeException e) {
                status = 400;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private JSONObject api(String name, String query, String raw) {
        String key = " " + name + " ";
        if (!SIGNED.contains(key) && !TOKEN.contains(key)) {
            return null;
        }
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject p = name.equals("exeCmd") ? query(query) : parse(raw);
            if (SIGNED.contains(key) && !sign(p).equals(p.getString("sign"))) {
                throw new Fail(10, "bad sign");
            }
            String token = p.getString("token");
            String acc = token == null ? null : tokens.get(token);
            if (TOKEN.contains(key) && acc == null) {
                throw new Fail(12, "token invalid");
            }
            Object data = handle(name, p, acc, raw);
            received.add(new JSONObject(true).fluentPut("path", name).fluentPut("account", acc).fluentPut("params", p));
            reply.fluentPut("code", 0).fluentPut("msg", "ok").put("data", data);
        } catch (Fail f) {
            reply.fluentPut("code", f.code).put("msg", f.getMessage());
        } catch (RuntimeException e) {
            reply.fluentPut("code", 11).put("msg", "bad request: " + e);
        }
        return reply;
    }

    private Object handle(String name, JSONObject p, String acc, String raw) {
        String token = p.getString("token");
        switch (name) {
            case "getSdkConfig":
                return new JSONObject(new LinkedHashMap<>(config)).fluentPut("dc", new JSONObject(true)
                        .fluentPut("alias", dcAlias).fluentPut("key", XXTEA.encryptToBase64String(dcSecret, appKey)));
            case "channelLogin":
                return login(p);
            case "logout":
                tokens.remove(token);
                return null;
            case "sendEmailVerifyCode": {
                String email = p.getString("email");
                if (email == null || !email.contains("@")) {
                    throw new Fail(11, "bad email");
                }
                emailCodes.put(email, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
            case "activeReport":
            case "pushNotification":
                return null;
            case "getExtraGameConfig":
                return audit;
            case "adjustDataReport":
                return new JSONObject(true).fluentPut("channel", p.get("network")).fluentPut("network", p.get("network"))
                        .fluentPut("campaign", p.get("campaign"));
            case "getFacebookFriends": {
                JSONArray friends = new JSONArray();
                bindings.forEach((k, v) -> {
                    if (k.startsWith("LOGIN_FACEBOOK|") && !v.equals(acc)) {
                        friends.add(new JSONObject(true).fluentPut("account", v).fluentPut("fb_id", k.substring(15)).fluentPut("name", v));
                    }
                });
                return friends;
            }
            case "inviteShare":
                return new JSONObject().fluentPut("url", url() + "invite?code=" + p.getString("extra_info"));
            case "accountBindInfo":
                return user(acc, token);
            case "bindAccount": {
                String type = p.getString("login_type"), sid = p.getString("session_id");
                checkLogin(type, sid, p);
                String owner = bindings.putIfAbsent(type + "|" + sid, acc);
                if (owner != null && !owner.equals(acc)) {
                    throw new Fail(14, "bound to another account");
                }
                return user(acc, token);
            }
            case "unbindAccount": {
                String prefix = p.getString("login_type") + "|";
                if (!bindings.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && e.getValue().equals(acc))) {
                    throw new Fail(13, "not bound");
                }
                return user(acc, token);
            }
            case "accountDelete":
                accounts.remove(acc);
                bindings.values().removeIf(acc::equals);
                tokens.values().removeIf(acc::equals);
                return null;
            case "getPayResult": {
                String no = p.getString("out_trade_no");
                if (no == null || "".equals(p.getString("channel"))) {
                    throw new Fail(11, "out_trade_no or channel missing");
                }
                JSONObject o = orders.get(no);
                if (o != null && o.getIntValue("status") == 1) {
                    throw new Fail(14, "order already paid");
                }
                if (o == null) {
                    o = obj().fluentPut("order_no", "ord" + seq.incrementAndGet()).fluentPut("account", acc).fluentPut("status", 0);
                    for (String k : "out_trade_no item_id order_type amount amount_unit channel".split(" ")) {
                        if (p.get(k) != null) {
                            o.put(k, p.get(k));
                        }
                    }
                    orders.put(no, o);
                }
                return new JSONObject(true).fluentPut("order_no", o.get("order_no"))
                        .fluentPut("pay_url", url() + "pay?order=" + o.get("order_no"));
            }
            case "verifyGooglePay": {
                JSONObject o = orders.get(String.valueOf(p.getString("out_trade_no")));
                String pid = p.getString("product_id"), purchase = p.getString("purchase_token");
                if (o == null || !acc.equals(o.getString("account"))) {
                    throw new Fail(13, "order not found");
                }
                if (o.getIntValue("status") == 1) {
                    throw new Fail(14, "order already paid");
                }
                String item = o.getString("item_id");
                if (pid == null || item == null || !(item.equals(pid) || item.startsWith(pid + "|")) || purchase == null || purchase.isEmpty()) {
                    throw new Fail(11, "purchase does not match the order");
                }
                if (!purchaseTokens.add(purchase)) {
                    throw new Fail(14, "purchase token already used");
                }
                o.put("purchase_token", purchase);
                o.put("google_order_id", String.valueOf(p.getString("google_order_id")));
                o.put("status", 1);
                return null;
            }
            case "queryGameIndent": {
                JSONObject o = orders.get(String.valueOf(p.getString("out_trade_no")));
                if (o == null) {
                    throw new Fail(13, "order not found");
                }
                return new JSONObject().fluentPut("status", o.get("status"));
            }
            case "queryGameSubsIndent": {
                JSONArray subs = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (acc.equals(o.get("account")) && "subs".equals(o.get("order_type")) && o.getIntValue("status") == 1) {
                        subs.add(new JSONObject(true).fluentPut("out_trade_no", o.get("out_trade_no"))
                                .fluentPut("item_id", o.get("item_id")).fluentPut("status", 1));
                    }
                }
                return subs;
            }
            case "createRoleReport":
            case "adReport":
                if (p.get("data") instanceof String) {
                    p.put("data", JSON.parse(p.getString("data")));
                }
                return null;
            case "exchangeGameProp": {
                String code = String.valueOf(p.getString("data"));
                String reward = exchangeCodes.get(code);
                if (reward == null) {
                    throw new Fail(13, "exchange code not found");
                }
                if (!redeemed.add(acc + "|" + code)) {
                    throw new Fail(14, "exchange code already used");
                }
                return reward;
            }
            case "saveUserGameData": {
                String data = p.getString("data") == null ? "" : p.getString("data");
                userData.put(acc, data);
                return data;
            }
            case "getUserGameData":
                return userData.getOrDefault(acc, "");
            case "saveGameConfigData": {
                JSONObject kv = JSON.parseObject(p.getString("data"));
                gameConfig.put(kv.getString("key"), kv.getString("value"));
                return kv.getString("value");
            }
            case "getGameConfigData":
                return gameConfig.getOrDefault(JSON.parseObject(p.getString("data")).getString("key"), "");
            default: // exeCmd
                if (!"echo".equals(p.getString("cmd"))) {
                    throw new Fail(13, "unknown cmd");
                }
                return parse(raw).getString("body");
        }
    }

    private JSONObject login(JSONObject p) {
        String type = p.getString("login_type"), sid = p.getString("session_id");
        String acc;
        int isNew = 0;
        if ("LOGIN_TOKEN".equals(type)) {
            acc = tokens.get(String.valueOf(p.getString("token")));
            if (acc == null) {
                throw new Fail(12, "token invalid");
            }
        } else {
            checkLogin(type, sid, p);
            acc = bindings.get(type + "|" + sid);
            if (acc == null) {
                acc = "u" + seq.incrementAndGet();
                accounts.put(acc, new JSONObject(true).fluentPut("account", acc).fluentPut("type", type)
                        .fluentPut("new_game_user_regtime", System.currentTimeMillis() / 1000));
                bindings.put(type + "|" + sid, acc);
                isNew = 1;
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, acc);
        return user(acc, token).fluentPut("new_game_user", isNew);
    }

    /** A platform login or bind needs login_type and session_id; an email one also the code sent to that address. */
    private void checkLogin(String type, String sid, JSONObject p) {
        if (type == null || sid == null) {
            throw new Fail(11, "login_type or session_id missing");
        }
        if (type.equals("LOGIN_EMAIL")) {
            if (!String.valueOf(p.getString("captcha")).equals(emailCodes.get(sid))) {
                throw new Fail(11, "wrong captcha");
            }
            emailCodes.remove(sid);
        }
    }

    private JSONObject user(String acc, String token) {
        JSONObject u = new JSONObject(true);
        u.putAll(accounts.get(acc));
        u.put("token", token);
        u.put("new_game_user", 0);
        JSONArray bound = new JSONArray();
        bindings.forEach((k, v) -> {
            if (v.equals(acc)) {
                bound.add(k.substring(0, k.indexOf('|')));
            }
        });
        u.put("bind_list", bound);
        return u;
    }

    /** Data center: POST /{URL-safe Base64 of alias_ts_sign} with the JSON array of event groups. */
    private int upload(String segment, String raw) {
        String name;
        try {
            name = new String(Base64.getUrlDecoder().decode(segment), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return 404;
        }
        int i = name.lastIndexOf('_');
        int j = i < 1 ? -1 : name.lastIndexOf('_', i - 1);
        if (j < 0) {
            return 404;
        }
        if (!name.substring(0, j).equals(dcAlias) || !md5(name.substring(0, i + 1) + raw + "_" + dcSecret).equals(name.substring(i + 1))) {
            return 403;
        }
        for (Object g : JSON.parseArray(raw)) {
            JSONObject group = (JSONObject) g;
            JSONArray list = group.getJSONArray("events");
            for (int k = 0; list != null && k < list.size(); k++) {
                events.add(list.getJSONObject(k).fluentPut("user_id", group.get("user_id")));
            }
        }
        return 200;
    }

    private String sign(JSONObject p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + appKey);
    }

    private static JSONObject parse(String raw) {
        // Decimals as Double, so String.valueOf gives what the client signed.
        return raw.isEmpty() ? new JSONObject() : (JSONObject) JSON.parse(raw, JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
    }

    private static JSONObject query(String q) {
        JSONObject p = new JSONObject();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj() {
        return new JSONObject(new ConcurrentHashMap<>());
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
