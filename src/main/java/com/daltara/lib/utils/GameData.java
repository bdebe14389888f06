/*
 * Each value is read once when the class loads. System properties therefore have to be set before
 * GameData is first used. The example sets the URL properties before it starts its activity.
 */
package com.daltara.lib.utils;

/**
 * 游戏配置：地址与签名 key，可由系统属性覆盖
 */
public class GameData {
    public static final String PF = System.getProperty("daltara.pf", "android");
    public static final String SDK_URL = System.getProperty("daltara.sdk.url", "https://sdk.daltara.invalid");
    public static final String REPORT_URL = System.getProperty("daltara.report.url", "https://report.daltara.invalid");
    public static final String PAY_URL = System.getProperty("daltara.pay.url", "https://pay.daltara.invalid");
    /** 签名 key */
    public static final String KEY = System.getProperty("daltara.key", "daltara-demo-key");
}
