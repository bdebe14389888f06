/*
 * Static wrapper over one private preferences file. Until init runs, get returns null and put does
 * nothing.
 */
package com.daltara.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版设备 ID 缓存；登录开始处 init 一次
 */
public class PrefsUtil {
    public static final String DEVICE_ID_KEY = "hk_device_id";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Uses the application context so the stored prefs do not keep an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("hk_sdk", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static void put(String key, String value) {
        if (prefs != null) {
            // apply writes to disk asynchronously, but get sees the new value right away.
            prefs.edit().putString(key, value).apply();
        }
    }
}
