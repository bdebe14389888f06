package com.mg.usercentersdk.assi.http;

/**
 * 请求失败：网络错误，或账号服务器返回的错误信息
 */
public class AsyncError extends Exception {

    public AsyncError(String message) {
        super(message);
    }
}
