/*
 * Base channel adapter that gives each ILogicApi hook an empty or minimal default and implements
 * the shared server side of login and payment. pay saves the game's callback in
 * GameCore.payCallBack and posts an order-creation request. PayOrderCallback then hands the
 * server's reply to the subclass's payResult, which completes the purchase through its channel. A
 * subclass holding a signed receipt can forward it with the protected pay overload, whose reply
 * ChannelPayCallback turns into a success on the same saved callback. login and setLogoutCallback
 * only store their callbacks in GameCore statics for later use by subclass listeners.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.net.params.ParamsBuilder;
import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.channel.LoginManager;
import com.daltara.lib.utils.GameData;

import java.util.List;
import java.util.Map;

public abstract class BasePlatform implements ILogicApi {

    @Override
    public void loadPrivacyPolicy(Context context) {

    }

    @Override
    public void init(Activity activity, HkCallBack callBack) {

    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {

    }

    @Override
    public void showCS(RoleParams roleParams) {

    }

    @Override
    public String getGameUrl() {
        return GameCore.gameUrl;
    }

    @Override
    public void login(Context context, HkCallBack callBack) {
        // Stores the callback only. Subclasses call super.login first, so their own SDK listeners
        // can report failure through GameCore.loginCallBack.
        GameCore.loginCallBack = callBack;
    }

    @Override
    public void facebookShareWithBitmap(Activity activity) {

    }

    @Override
    public void facebookShareWithBitmap(Activity activity, HkCallBack hkCallBack) {

    }



    /**
     * Sends a channel login token to the backend: the channel tag goes under "type" and the token
     * under "extension", on top of the common fields ParamsBuilder adds for the context.
     * LoginManager performs the request and reports to callBack.
     */
    protected void loginToken(Context context, String token, String cp, HkCallBack callBack) {

        Map<String, String> params = ParamsBuilder.build(context);
        params.put("type", cp);
        params.put("username", "");
        params.put("extension", token);
        LoginManager.getInstance().requestLogin(context, params, false, callBack);
    }


    @Override
    public void logout(Context context) {
    }




    @Override
    public void pay(Context context, PayParams payParams, HkCallBack callBack) {
        // Saved before the request because the later channel listeners and ChannelPayCallback do
        // not receive this argument directly and read it from here to report the outcome.
        GameCore.payCallBack = callBack;

        Map<String, String> params = ParamsBuilder.build(context);
        // The session uid and token are read from LoginSession at call time, so they reflect
        // whatever login last filled them.
        params.put("uid", LoginSession.uid);
        params.put("token", LoginSession.token);
        params.put("pf", GameData.PF);
        // Money is turned into text by string concatenation, since the parameter map holds only
        // strings.
        params.put("money", payParams.getMoney() + "");
        params.put("sid", payParams.getServerID());
        params.put("roleid", payParams.getRoleID());
        params.put("rolename", payParams.getRoleName());
        params.put("productid", payParams.getProductID());
        // Optional fields are added only when set, so a missing value leaves its key out instead
        // of storing null.
        if (payParams.getProductDesc() != null) params.put("productdesc", payParams.getProductDesc());
        if (payParams.getProductName() != null) params.put("productname", payParams.getProductName());
        if (payParams.getVip() != null) params.put("vip", payParams.getVip());
        if (payParams.getCountry() != null) params.put("country", payParams.getCountry());
        if (payParams.getCurrency() != null) params.put("currency", payParams.getCurrency());
        if (payParams.getExtension() != null) params.put("extension", payParams.getExtension());

        // The reply goes to PayOrderCallback, which checks for a result object before calling
        // payResult with the raw response text.
        HttpUtil.post(ApiUrls.createOrderUrl, params, true, new PayOrderCallback(this,context,payParams,callBack));
    }


    /**
     * Receives the full order-creation response as JSON text that is known to contain a result
     * object; each channel decides how the purchase continues from there.
     */
    public abstract void payResult(Context context, PayParams payParams,String data,HkCallBack callBack);

    /**
     * Forwards a channel's signed purchase data, signature, amount and order id to the
     * verification endpoint as a signed post. Success is reported by ChannelPayCallback through
     * GameCore.payCallBack, not through a callback argument.
     */
    protected void pay(Context context, String signatureData, String signature, String money, String orderID) {
        Map<String, String> params = ParamsBuilder.build(context);
        params.put("signature_data", signatureData);
        params.put("signature", signature);
        params.put("out_trade_no", orderID);
        params.put("money", money);


        HttpUtil.postSigned(ApiUrls.huaweiPayUrl, params, true, new ChannelPayCallback(this));
    }

    @Override
    public void eventName(String eventName, double value) {

    }

    @Override
    public void addCallback(IhkListener callback) {

    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {

    }

    @Override
    public void exitGame(Context context, HkCallBack callBack) {

    }

    @Override
    public void setLogoutCallback(HkCallBack logoutCallBack) {
        GameCore.loutCallBack = logoutCallBack;
    }

    @Override
    public void initOnApplication(Context context) {

    }

    @Override
    public void onCreate(Context context, Bundle bundle) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public boolean onBackPressed(Context context) {
        return false;
    }

    @Override
    public void queryGoogleProduct(List<String> list) {

    }
}
