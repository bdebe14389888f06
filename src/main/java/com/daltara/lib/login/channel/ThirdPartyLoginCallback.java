/*
 * Carries the caller's HkCallBack into handling of the third-party login reply: a reply goes to
 * handleThirdPartyLoginResponse, while a network failure reports -1 with the error text to
 * GameCore.loginCallBack only, never to the stored callback.
 */
package com.daltara.lib.login.channel;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpUtil;

import java.io.IOException;

class ThirdPartyLoginCallback implements HttpUtil.Callback {
    final LoginManager manager;
    final Context context;
    final HkCallBack callback;

    ThirdPartyLoginCallback(LoginManager manager, Context context, HkCallBack callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        LoginResponseHandler.handleThirdPartyLoginResponse(context, result, callback);
    }

    @Override
    public void onFailure(String error, IOException e) {
        GameCore.loginCallBack.onFailure(-1, error);
    }
}
