/*
 * Sends form-encoded POSTs, each on a new thread, and hands the body or the IOException back on
 * the main looper. request wraps post; post can add the session token; postSigned also adds an MD5
 * sign. Every path ends in send, which runs doPost off the main thread, and then deliver, which
 * posts the outcome to mainHandler. token and sign are written into the caller's own params map.
 */
package com.daltara.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.daltara.lib.config.LoginSession;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 表单 POST：在子线程请求，结果回到主线程
 */
public class HttpUtil {

    /**
     * Bound to the main looper when the class loads, so every callback runs on the main thread
     * whichever worker finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(String result) throws Exception;

        void onFailure(String error, IOException e);
    }

    public interface ResponseCallback {
        void onResponse(String result) throws Exception;

        void onError(String error, IOException e);
    }

    public static void request(String url, Map<String, String> params, Callback callback) {
        request(url, params, false, callback);
    }

    /**
     * isLogin 为 true 时是已登录会话的请求，带上会话 token
     */
    public static void request(String url, Map<String, String> params, boolean isLogin, final Callback callback) {
        // Adapts Callback to ResponseCallback; an exception thrown from onSuccess propagates to
        // deliver, which only logs it.
        post(url, params, isLogin, new ResponseCallback() {
            @Override
            public void onResponse(String result) throws Exception {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String error, IOException e) {
                callback.onFailure(error, e);
            }
        });
    }

    public static void post(String url, Map<String, String> params, boolean isLogin, ResponseCallback callback) {
        if (isLogin) {
            // Overwrites any token entry the caller already put in the map.
            params.put("token", LoginSession.token);
        }
        send(url, params, callback);
    }

    /**
     * 参数按 key 排序拼成 k=v&...&key=KEY，MD5 后作为 sign
     */
    public static void postSigned(String url, Map<String, String> params, boolean isLogin, ResponseCallback callback) {
        if (isLogin) {
            params.put("token", LoginSession.token);
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key so the sign does not depend on map order; for example {b=2, a=1}
        // becomes a=1&b=2&key= followed by KEY.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(GameData.KEY);
        // The sign is computed before sign itself is added, so it covers every other field,
        // including token when isLogin is true.
        params.put("sign", md5(sb.toString()));
        send(url, params, callback);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x turns each signed byte into two lowercase hex digits, which gives a
                // 32-character digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Turns the checked exceptions from MessageDigest and getBytes into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static void send(final String url, final Map<String, String> params, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                IOException error = null;
                try {
                    body = doPost(url, params);
                } catch (IOException e) {
                    error = e;
                }
                // Exactly one of body and error is set: body when doPost returned, error when it
                // threw IOException.
                deliver(callback, body, error);
            }
        }).start();
    }

    private static void deliver(final ResponseCallback callback, final String body, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 回调抛出的异常只记录日志
                try {
                    if (error == null) {
                        callback.onResponse(body);
                    } else {
                        // The text passed on is the exception's toString, which begins with its
                        // class name.
                        callback.onError(error.toString(), error);
                    }
                } catch (Exception e) {
                    Logger.d("回调异常：" + e);
                }
            }
        });
    }

    private static String doPost(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Adds the separator only between pairs, so there is no leading or trailing ampersand.
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded as UTF-8; a null value is sent as the text null.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15 seconds; a timeout is an IOException and
            // reaches onError.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For a status that HttpURLConnection treats as an error, getInputStream throws
            // IOException, so the error body is never read.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
