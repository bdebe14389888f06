/*
 * Handles the reply to the activation request sent by SdkInitializer. A non-empty body goes to the
 * initializer's response handling. An empty body, a network failure, or an exception thrown by
 * that handling resends the same params through postInitWithParams.
 */
package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * 激活上报回调
 */
class ActivationReportCallback implements HttpUtil.Callback {

    final SdkInitializer owner;
    final Activity activity;
    final Map params;

    ActivationReportCallback(SdkInitializer owner, Activity activity, Map params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(String str) throws Exception {
        if (str == null || str.equals("")) {
            // An empty reply reports -3 and a network failure reports -1. Both retry activation
            // after one second with the same params.
            owner.callback.onFailure(-3, "");
            owner.postInitWithParams(activity, params);
            return;
        }
        Logger.d("init返回" + str);
        try {
            owner.handleInitResponse(activity, str);
        } catch (Exception e) {
            // An exception while handling the body retries without calling the failure callback,
            // unlike the empty-body and network cases.
            owner.postInitWithParams(activity, params);
        }
    }

    @Override
    public void onFailure(String msg, IOException e) {
        owner.callback.onFailure(-1, msg);
        owner.postInitWithParams(activity, params);
    }
}
