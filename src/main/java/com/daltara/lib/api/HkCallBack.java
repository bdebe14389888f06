/*
 * Result callback used across the SDK: a success with a message, or a failure with an integer code
 * and a message.
 */
package com.daltara.lib.api;

/**
 * 通用结果回调
 */
public interface HkCallBack {
    void onSuccess(String msg);

    void onFailure(int code, String msg);
}
