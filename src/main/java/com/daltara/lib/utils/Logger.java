/*
 * Debug logging under one fixed tag through android.util.Log.
 */
package com.daltara.lib.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "hksdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
