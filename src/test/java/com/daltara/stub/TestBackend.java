package com.daltara.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per sandbox and points the SDK's settings at it. Call get()
 * before any SDK class reads its URLs (ApiUrls keeps them from its first load).
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, config());
            System.setProperty("daltara.sdk.url", server.url());
            System.setProperty("daltara.report.url", server.url());
            System.setProperty("daltara.pay.url", server.url());
            System.setProperty("mg.account.url", server.url() + "/uc");
        }
        server.setConfig(config());
        return server;
    }

    /** The shipped config, as the README runs it. */
    public static String config() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (replies arrive from request threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while: for replies that must change nothing. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
