/*
 * STAND-IN for the user-center account server (XML under /uc/), served by BackendServer. Accounts,
 * sessions and verification codes live in memory. Codes are generated and printed to stdout as if
 * sent by mail or SMS (readable with BackendServer.codeSentTo). Pay answers unpaid unless a caller's
 * own markPaid(orderId) marked that order paid.
 *
 * Requests are form posts to /uc/<call>. Replies: <response> with one child element per field, or
 * <error>text</error> when the call is refused.
 */
package com.daltara.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

class AccountServer implements HttpHandler {

    /** The same account rules as the SDK's dialogs (StringUtil, 6-30 characters). */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,29}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,30}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^(\\+86-)?1[3-9]\\d{9}$");
    /** Third-party logins the app offers ("Phone" is the phone-number login). */
    private static final String[] THIRD_LOGINS = {"Google", "FaceBook", "Phone"};

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final String appToken = newId();
    /** account name -> account */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(500000);

    static class Account {
        final String id;
        final String name;
        final String password;
        volatile String email;
        volatile String phone;

        Account(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    AccountServer(BackendServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = BackendServer.form(exchange);
        String call = exchange.getRequestURI().getPath().substring("/uc/".length());
        if (call.equals("privacy") || call.equals("auth")) {
            BackendServer.respond(exchange, "text/html",
                    "<html><body><p>Stand-in user-center page (" + call + ").</p></body></html>");
            return;
        }
        String reply;
        try {
            reply = answer(call, p);
        } catch (Refused e) {
            reply = "<error>" + esc(e.getMessage()) + "</error>";
        }
        BackendServer.respond(exchange, "text/xml", reply);
    }

    private String answer(String call, Map<String, String> p) throws Refused {
        switch (call) {
            case "appinfo":
                StringBuilder xml = new StringBuilder()
                        .append(field("privacyUrl", server.url() + "/uc/privacy"))
                        .append(field("appToken", appToken))
                        .append(field("authenticationUri", server.url() + "/uc/auth"));
                for (String id : THIRD_LOGINS) {
                    xml.append(field("thirdLogin", id));
                }
                return response(xml.toString());
            case "login": {
                Account account = accounts.get(value(p, "account"));
                String password = value(p, "password");
                if (account == null || password.isEmpty() || !account.password.equals(password)) {
                    throw new Refused("账号或密码错误");
                }
                return loggedIn(account);
            }
            case "visitor": {
                String name;
                do {
                    name = "mg" + (10000000 + random.nextInt(90000000));
                } while (accounts.containsKey(name));
                return response(field("account", name) + field("password", randomPassword()));
            }
            case "allowregister":
                return response(field("allow", "true"));
            case "register": {
                String name = value(p, "account");
                String password = value(p, "password");
                if (!ACCOUNT.matcher(name).matches()) {
                    throw new Refused("账号不符合规则");
                }
                if (!PASSWORD.matcher(password).matches()) {
                    throw new Refused("密码不符合规则");
                }
                Account account = new Account(String.valueOf(lastId.incrementAndGet()), name, password);
                if (accounts.putIfAbsent(name, account) != null) {
                    throw new Refused("账号已存在");
                }
                return loggedIn(account);
            }
            case "emailcode":
                session(p);
                return sendCode(value(p, "email"), EMAIL);
            case "phonecode":
                session(p);
                return sendCode(value(p, "phone"), PHONE);
            case "phonelogincode":
                return sendCode(value(p, "phone"), PHONE);
            case "bindemail": {
                Account account = session(p);
                account.email = checkCode(value(p, "email"), value(p, "code"));
                return response(field("result", "true"));
            }
            case "bindphone": {
                Account account = session(p);
                account.phone = checkCode(value(p, "phone"), value(p, "code"));
                return response(field("result", "true"));
            }
            case "phoneregister": {
                // Logs in the account bound to this phone, or registers one named after it.
                String phone = checkCode(value(p, "phone"), value(p, "code"));
                for (Account account : accounts.values()) {
                    if (phone.equals(account.phone)) {
                        return loggedIn(account);
                    }
                }
                Account account = new Account(String.valueOf(lastId.incrementAndGet()), phone, "");
                account.phone = phone;
                Account existing = accounts.putIfAbsent(phone, account);
                return loggedIn(existing != null ? existing : account);
            }
            case "pay": {
                session(p);
                String orderId = value(p, "orderId");
                boolean paid = server.paidOrders.contains(orderId);
                System.out.println("[account server] pay " + orderId + " (" + value(p, "productId") + "): "
                        + (paid ? "paid" : "unpaid"));
                return response(field("orderId", orderId) + field("paid", String.valueOf(paid)));
            }
            default:
                throw new Refused("unknown call " + call);
        }
    }

    /** Issues a session token for the account (the SDK backend checks "uwp" logins against it). */
    private String loggedIn(Account account) {
        String token = newId();
        server.accountTokens.put(token, account.name);
        return response(field("userId", account.id) + field("token", token) + field("account", account.name)
                + field("bindEmail", String.valueOf(account.email != null))
                + field("bindPhone", String.valueOf(account.phone != null)));
    }

    private Account session(Map<String, String> p) throws Refused {
        String name = server.accountTokens.get(value(p, "token"));
        Account account = name == null ? null : accounts.get(name);
        if (account == null) {
            throw new Refused("请先登录");
        }
        return account;
    }

    private String sendCode(String target, Pattern format) throws Refused {
        if (!format.matcher(target).matches()) {
            throw new Refused("邮箱或手机号格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        server.sentCodes.put(target, code);
        System.out.println("[account server] verification code " + code + " sent to " + target);
        return response(field("result", "true"));
    }

    /** The code must be the last one sent to the target; it is used up. */
    private String checkCode(String target, String code) throws Refused {
        if (code.isEmpty() || !server.sentCodes.remove(target, code)) {
            throw new Refused("验证码错误");
        }
        return target;
    }

    private String randomPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String response(String fields) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + fields + "</response>";
    }

    private static String field(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }
}
