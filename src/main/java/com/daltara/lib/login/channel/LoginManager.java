/*
 * Entry point for account login: a lazily created singleton that, after init, forwards plugin
 * login calls and activity results, and sends visitor, silent and third-party requests to
 * ApiUrls.createUserUrl. Visitor and silent requests first reload the cached login result into
 * LoginSession and choose their parameters from it. Each request's reply goes to a callback class
 * that hands it to LoginResponseHandler.
 */
package com.daltara.lib.login.channel;

import android.content.Context;
import android.content.Intent;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.login.LoginListener;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.net.params.ParamsBuilder;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.utils.PrefsUtil;

import java.util.Map;

public class LoginManager {

    private static LoginManager instance;
    private LoginPlugin loginPlugin;
    private LoginActivityPlugin activityPlugin;

    /**
     * The first check takes no lock; createInstance repeats it under the class lock so racing
     * first calls build one instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    private static LoginManager createInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Until this runs, the plugin fields are null, so login, startLogin and onActivityResult do
     * nothing.
     */
    public void init(Context context) {
        PrefsUtil.init(context);
        loginPlugin = new LoginPlugin();
        activityPlugin = new LoginActivityPlugin();
        loginPlugin.init(context);
        activityPlugin.init(context);
    }


    /**
     * 静默登录
     *
     * @param ctx 应用程序context
     */
    public void silentLogin(Context ctx) {
        // If nothing is cached, saveUserInfo returns early and the LoginSession values checked
        // below stay as they were; they must be non-null for equals.
        LoginResponseHandler.saveUserInfo(LoginResponseHandler.getDeviceId(ctx));
        Map<String, String> params = ParamsBuilder.build(ctx);
        // Without a complete session, the request carries only the ParamsBuilder map, with no
        // type.
        if (!LoginSession.uid.equals("") && !LoginSession.token.equals("") && !LoginSession.username.equals("")) {
            params.put("type", "login");
            params.put("username", LoginSession.username);
            params.put("uid", LoginSession.uid);
        }
        HttpUtil.request(ApiUrls.createUserUrl, params, true, new SilentLoginCallback(this, ctx));
    }

    /**
     * 一键注册账号 or 登录接口
     *
     * @param ctx 应用程序context
     */
    public void loginOrRegisterVisitor(Context ctx) {
        // 登录
        LoginResponseHandler.saveUserInfo(LoginResponseHandler.getDeviceId(ctx));
        Map<String, String> params = ParamsBuilder.build(ctx);
        // A complete cached session sends type login with isLogin true; otherwise it sends type
        // reg with isLogin false, and VisitorLoginCallback spots a registration by that reg value
        // in this same map.
        if (!LoginSession.uid.equals("") && !LoginSession.token.equals("") && !LoginSession.username.equals("")) {
            params.put("type", "login");
            params.put("username", LoginSession.username);
            params.put("uid", LoginSession.uid);
            requestWithDialog(ctx, params, true);
        } else {
            params.put("type", "reg");
            requestWithDialog(ctx, params, false);
        }
    }

    /**
     * 三方登录接口
     */
    public void requestLogin(Context ctx, Map<String, String> params, boolean isLogin, HkCallBack callback) {
        // The caller supplies all parameters and isLogin; through handleThirdPartyLoginResponse, a
        // success is reported to both GameCore.loginCallBack and the given callback.
        HttpUtil.request(ApiUrls.createUserUrl, params, isLogin, new ThirdPartyLoginCallback(this, ctx, callback));
    }

    public void login(Context context, LoginListener listener, int loginType) {
        if (loginPlugin != null) {
            loginPlugin.login(context, listener, loginType);
        }
    }



    /**
     * 将Activity结果转发给登录插件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityPlugin != null) {
            activityPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startLogin(Context context, LoginListener listener) {
        if (activityPlugin != null) {
            activityPlugin.startLogin(context, listener);
        }
    }




    private void requestWithDialog(Context ctx, Map<String, String> params, boolean isLogin) {
        // 显示进度条
        final LoadingDialog loadingDialog = new LoadingDialog(ctx);
        // VisitorLoginCallback cancels this dialog on success and on failure.
        loadingDialog.show();

        HttpUtil.request(ApiUrls.createUserUrl, params, isLogin, new VisitorLoginCallback(this, loadingDialog, ctx, params));
    }
}
