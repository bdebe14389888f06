/*
 * Two static checks: whether an active network connection exists, and whether a string contains
 * any character of the Han script.
 */
package com.mg.usercentersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否含有中文字符
     */
    public static boolean isChinese(String str) {
        for (char c : str.toCharArray()) {
            // Tests each char on its own, so a Han character stored as a surrogate pair maps to no
            // script here and is not found.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
