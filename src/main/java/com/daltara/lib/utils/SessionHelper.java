package com.daltara.lib.utils;

/**
 * 登录完成后清理会话的临时数据
 */
public class SessionHelper {
    public static void clear() {
        // 本版本在 LoginSession 之外不保存临时会话数据，无需清理
    }
}
