/*
 * STAND-IN for the SDK backend (JSON under /v1/), served by BackendServer. It answers the config it
 * was given, records activations and keeps visitor and user-center sessions and orders in memory.
 * Receipts answer unpaid unless a caller's own markPaid(orderId) marked that order paid.
 */
package com.daltara.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SdkBackend implements HttpHandler {

    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern WEBPAY = Pattern.compile("\"webpay\"\\s*:\\s*1\\b");

    private final BackendServer server;
    /** uid -> session */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** user-center account name -> uid */
    private final Map<String, String> accountUids = new ConcurrentHashMap<>();
    /** out_trade_no -> order */
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** activated devices: package + device id */
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final AtomicLong lastUid = new AtomicLong(100000);

    static class User {
        final String uid;
        final String username;
        volatile String token = newId();

        User(String uid, String username) {
            this.uid = uid;
            this.username = username;
        }
    }

    static class Order {
        final String productid;
        final String money;

        Order(String productid, String money) {
            this.productid = productid;
            this.money = money;
        }
    }

    SdkBackend(BackendServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = BackendServer.form(exchange);
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/v1/packages/detail":
                reply = server.config;
                break;
            case "/v1/report/active":
                devices.add(p.get("package") + "/" + p.get("device_id"));
                reply = json(200, "ok", "{}");
                break;
            case "/v1/users/create":
                reply = user(p);
                break;
            case "/v1/orders/create":
                reply = createOrder(p);
                break;
            case "/v1/orders/page":
                Order order = orders.get(String.valueOf(p.get("out_trade_no")));
                String text = order == null ? "unknown order"
                        : "order " + p.get("out_trade_no") + ": " + String.valueOf(order.money).replace("<", "&lt;");
                BackendServer.respond(exchange, "text/html", "<html><body><h3>" + text
                        + "</h3><p>Stand-in payment page: nothing is charged.</p></body></html>");
                return;
            case "/v1/orders/huaweiPay":
                reply = receipt(p);
                break;
            default:
                reply = json(404, "not found", "{}");
        }
        BackendServer.respond(exchange, "application/json", reply);
    }

    /** type reg / login / uwp */
    private String user(Map<String, String> p) {
        String type = String.valueOf(p.get("type"));
        User user;
        if (type.equals("reg")) {
            String uid = String.valueOf(lastUid.incrementAndGet());
            user = new User(uid, "visitor" + uid);
            users.put(uid, user);
        } else if (type.equals("login")) {
            user = session(p);
            if (user == null || !user.username.equals(p.get("username"))) {
                return json(401, "session expired, please log in again", "{}");
            }
            user.token = newId();
        } else if (type.equals("uwp")) {
            // extension: the user-center login result {"userId","token","userName"}
            Matcher m = TOKEN.matcher(String.valueOf(p.get("extension")));
            String account = m.find() ? server.accountTokens.get(m.group(1)) : null;
            if (account == null) {
                return json(401, "user-center login not recognised", "{}");
            }
            String uid = accountUids.computeIfAbsent(account, a -> {
                String id = String.valueOf(lastUid.incrementAndGet());
                users.put(id, new User(id, a));
                return id;
            });
            user = users.get(uid);
            user.token = newId();
        } else {
            return json(400, "unknown login type", "{}");
        }
        return json(200, "ok", "{\"uid\":" + user.uid + ",\"username\":" + q(user.username)
                + ",\"token\":" + q(user.token) + "}");
    }

    private String createOrder(Map<String, String> p) {
        if (session(p) == null) {
            return json(401, "please log in first", "{}");
        }
        String no = "HK" + newId();
        Order order = new Order(p.get("productid"), p.get("money"));
        orders.put(no, order);
        String qzfUrl = WEBPAY.matcher(server.config).find()
                ? ",\"qzfUrl\":" + q(server.url() + "/v1/orders/page?out_trade_no=" + no) : "";
        return json(200, "ok", "{\"productid\":" + q(order.productid) + ",\"out_trade_no\":" + q(no)
                + ",\"money\":" + q(order.money) + qzfUrl + "}");
    }

    /** Receipt check: signed like HttpUtil.postSigned; paid only when markPaid was called for the order. */
    private String receipt(Map<String, String> p) {
        String sign = p.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(BackendServer.KEY);
        if (sign == null || !sign.equals(md5(sb.toString()))) {
            return json(403, "bad signature", "{}");
        }
        String no = String.valueOf(p.get("out_trade_no"));
        if (!orders.containsKey(no)) {
            return json(404, "unknown order", "{}");
        }
        if (!server.paidOrders.contains(no)) {
            return json(402, "unpaid", "{}");
        }
        return json(200, "ok", "{\"out_trade_no\":" + q(no) + "}");
    }

    /** The user whose uid and token the request carries, or null. */
    private User session(Map<String, String> p) {
        User user = users.get(String.valueOf(p.get("uid")));
        return user != null && user.token.equals(p.get("token")) ? user : null;
    }

    private static String json(int code, String msg, String result) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"result\":" + result + "}";
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c") + "\"";
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
