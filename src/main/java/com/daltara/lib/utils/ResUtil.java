package com.daltara.lib.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResUtil {
    public static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int view(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
