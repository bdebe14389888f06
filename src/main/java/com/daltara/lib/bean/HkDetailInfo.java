/*
 * Process-wide static holders for settings delivered at initialization. Strings start empty, ints
 * start at 0 and the JSON object starts empty until something assigns them.
 */
package com.daltara.lib.bean;

import org.json.JSONObject;

/**
 * 初始化下发的配置
 */
public class HkDetailInfo {
    public static String SHARE_LOGO = "";
    public static String SHARE_TYPE = "";
    public static String SHARE_URL = "";
    public static String AIHELP_SECTIONID = "";
    public static JSONObject ADJUST_EVEN = new JSONObject();
    public static String ADJUST_CURRENCY = "";
    public static int RATING_POP = 0;
    /** 分钟 */
    public static int RATING_TIME = 0;
    public static String RATING_BGURL = "";
    public static String RATING_TITURL = "";
    public static String RATING_BTNURL = "";
    /**
     * RatingDialog opens this value with ACTION_VIEW when the player taps rate.
     */
    public static String RATING_STOREURL = "";
    public static String LEFTURL = "";
    public static String RIGHTURL = "";
    public static String FB_URL = "";
    /**
     * MaintenanceDialog shows MTN_NOTICE above MTN_TIME, separated by a newline.
     */
    public static String MTN_TIME = "";
    public static String MTN_NOTICE = "";
    public static String MTN_SWITCH = "";
    public static String PP_URl = "";
    public static String SPLASH_BG = "";
}
