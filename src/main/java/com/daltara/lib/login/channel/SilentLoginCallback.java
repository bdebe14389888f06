/*
 * Passes the silent login reply to handleSilentLoginResponse and ignores network failures, so a
 * silent login reports to no listener whatever its outcome.
 */
package com.daltara.lib.login.channel;

import android.content.Context;

import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpUtil;

import java.io.IOException;

class SilentLoginCallback implements HttpUtil.Callback {
    final LoginManager manager;
    final Context context;

    SilentLoginCallback(LoginManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        LoginResponseHandler.handleSilentLoginResponse(context, result);
    }

    @Override
    public void onFailure(String error, IOException e) {
        //失败不回调
    }
}
