package com.mg.usercentersdk.assi;

import com.mg.usercentersdk.assi.http.AsyncError;

/**
 * 异步请求的结果：无错误即完成
 */
public class AsyncResult<T> {

    private AsyncError mError;

    public AsyncResult() {
    }

    public AsyncResult(AsyncError error) {
        mError = error;
    }

    public boolean getIsCompleted() {
        return mError == null;
    }

    public String getErrorInfo() {
        return mError == null ? "" : mError.getMessage();
    }
}
