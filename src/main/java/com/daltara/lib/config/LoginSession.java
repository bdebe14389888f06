/*
 * Static fields for the current session; HttpUtil adds token to requests that ask for it.
 */
package com.daltara.lib.config;

/**
 * 当前登录会话
 */
public class LoginSession {
    public static String uid = "";
    public static String token = "";
    public static String username = "";
    public static String gmail = "";
    public static String facebook = "";
}
