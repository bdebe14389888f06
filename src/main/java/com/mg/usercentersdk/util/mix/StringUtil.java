/*
 * Regex checks for user names, passwords, email addresses and mobile-number format, each returning
 * false for null, plus a null-or-empty check.
 */
package com.mg.usercentersdk.util.mix;

import java.util.regex.Pattern;

/**
 * 账号规则：字母开头，字母、数字、下划线；密码：字母和数字；长度由对话框检查（6-30）
 */
public class StringUtil {

    /**
     * Patterns are compiled once; none of them limits length, so "a" passes checkUserName.
     */
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean checkUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
