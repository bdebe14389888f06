/*
 * Receives the reply to a visitor login or registration started by LoginManager.requestWithDialog.
 * Both outcomes cancel the loading dialog first; a reply goes to handleLoginResponse, and a
 * network failure reports -1 with the error text to GameCore.loginCallBack.
 */
package com.daltara.lib.login.channel;

import android.content.Context;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.event.EventLogger;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.ui.dialog.LoadingDialog;

import java.io.IOException;
import java.util.Map;

class VisitorLoginCallback implements HttpUtil.Callback {
    final LoginManager manager;
    final LoadingDialog loadingDialog;
    final Context context;
    final Map params;

    VisitorLoginCallback(LoginManager manager, LoadingDialog loadingDialog, Context ctx, Map params) {
        this.manager = manager;
        this.loadingDialog = loadingDialog;
        this.context = ctx;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        // 取消进度条
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        LoginResponseHandler.handleLoginResponse(this.context, result);
        // Sign-up events fire when any map value equals reg, and login events fire otherwise;
        // either pair fires whatever code the reply carried, since only handleLoginResponse looks
        // at it.
        if (params.containsValue("reg")) {
            //注册打点
            EventLogger.trackEvent("sign_up_visitor_only", 0.0);
            EventLogger.trackEvent("sign_up_visitor", 0.0);
        } else {
            //登录打点
            EventLogger.trackEvent("login_visitor_only", 0.0);
            EventLogger.trackEvent("login_visitor", 0.0);
        }

    }

    @Override
    public void onFailure(String error, IOException e) {
        // 取消进度条
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        GameCore.loginCallBack.onFailure(-1, error);
    }
}
