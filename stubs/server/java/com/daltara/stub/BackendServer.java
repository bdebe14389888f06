/*
 * STAND-IN: the servers this SDK talks to can't be had here. This one program stands in for both,
 * on loopback, with all state in memory:
 *  - the SDK backend (JSON, /v1/...): SdkBackend;
 *  - the user-center account server (XML, /uc/...): AccountServer.
 * Payments and receipts answer unpaid unless a caller's own markPaid(orderId) marked that order paid.
 * Run on its own: see README ("Backend stand-in").
 */
package com.daltara.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** The game's signing key; the SDK reads the same property (GameData). */
    public static final String KEY = System.getProperty("daltara.key", "daltara-demo-key");

    private final HttpServer server;
    /** packages/detail answers this; a top-level "webpay":1 makes orders carry a qzfUrl. */
    volatile String config;
    /** Orders a caller marked paid (markPaid). */
    final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    /** Account-server tokens: token -> account name; the SDK backend checks "uwp" logins here. */
    final Map<String, String> accountTokens = new ConcurrentHashMap<>();
    /** Verification codes sent: email or phone -> code. */
    final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    private BackendServer(int port, String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", new SdkBackend(this));
        server.createContext("/uc/", new AccountServer(this));
        server.start();
    }

    public static BackendServer start(int port, String config) throws IOException {
        return new BackendServer(port, config);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /** A test's (or the operator's) own call: the order counts as paid from now on. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The last code "sent" to an email address or phone number, or null. */
    public String codeSentTo(String target) {
        return sentCodes.get(target);
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = read(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            body = body.isEmpty() ? query : body + "&" + query;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void respond(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** java ... com.daltara.stub.BackendServer PORT [CONFIG.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/server/config.json";
        BackendServer server = start(port, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        System.out.println("backend stand-in on " + server.url() + " (SDK: /v1, account server: /uc)");
    }
}
