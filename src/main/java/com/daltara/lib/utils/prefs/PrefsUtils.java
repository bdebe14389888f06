package com.daltara.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 初始化流程的本地标记
 */
public class PrefsUtils {
    private static final String NAME = "hk_sdk_flags";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPermissionTipConfirmed(Context context) {
        return prefs(context).getBoolean("permission_tip_confirmed", false);
    }

    public static void setPermissionTipConfirmed(Context context, boolean value) {
        prefs(context).edit().putBoolean("permission_tip_confirmed", value).apply();
    }

    public static boolean hasShownPermissionDeniedDialog(Context context) {
        return prefs(context).getBoolean("permission_denied_shown", false);
    }

    public static void setPermissionDeniedDialogShown(Context context, boolean value) {
        prefs(context).edit().putBoolean("permission_denied_shown", value).apply();
    }

    public static boolean isActivated(Context context) {
        return prefs(context).getBoolean("activated", false);
    }

    public static void setActivated(Context context, boolean value) {
        prefs(context).edit().putBoolean("activated", value).apply();
    }

    public static boolean hasRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean value) {
        prefs(context).edit().putBoolean("rated", value).apply();
    }
}
