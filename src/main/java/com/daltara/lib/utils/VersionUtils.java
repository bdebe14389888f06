package com.daltara.lib.utils;

import android.os.Build;

public class VersionUtils {
    /**
     * 6.0 起需要运行时权限
     */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
