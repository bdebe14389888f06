package com.daltara.lib.utils.storage;

import android.content.Context;

/**
 * 缓存最近一次登录结果
 */
public class UserStore {
    private static final String NAME = "hk_user";
    private static final String KEY = "login_result";

    public static void save(Context context, String result) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, result).apply();
    }

    /**
     * 未缓存时返回 ""
     */
    public static String load(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
