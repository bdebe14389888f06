/*
 * Wraps android.util.Log so that debug, info and warning messages are written only while DEBUG is
 * true, except info and warning calls made with force set.
 */
package com.mg.usercentersdk.util;

import android.util.Log;

/**
 * 日志工具；DEBUG 关闭时只输出 force 为 true 的日志
 */
public class LogUtil {

    /**
     * Public and writable; once false, d writes nothing and i and w write only when force is true.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    public static void i(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.w(tag, msg);
        }
    }
}
