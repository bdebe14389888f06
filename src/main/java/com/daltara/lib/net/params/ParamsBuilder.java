/*
 * Builds a new mutable map of the fields sent with each request: platform, package name,
 * ANDROID_ID and OS release. Callers may add their own entries.
 */
package com.daltara.lib.net.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.daltara.lib.utils.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的公共参数
 */
public class ParamsBuilder {
    public static Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pf", GameData.PF);
        params.put("package", context.getPackageName());
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is sent as an empty string, not null.
        params.put("device_id", deviceId == null ? "" : deviceId);
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
