/*
 * Contract for the channel platform that the game drives: initialization, login, payment, logout,
 * settings, sharing, event reporting and customer service, plus one forwarding method for each
 * Activity lifecycle event. Calls that finish later report through the HkCallBack passed to them.
 * logout takes no callback, so its result goes to whatever was registered with setLogoutCallback.
 */
package com.daltara.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;

import java.util.List;

/**
 * 渠道平台接口
 */
public interface ILogicApi {
    void loadPrivacyPolicy(Context context);

    void init(Activity activity, HkCallBack callBack);

    void reportData(Context context, RoleParams roleParams);

    void showCS(RoleParams roleParams);

    String getGameUrl();

    void login(Context context, HkCallBack callBack);

    void facebookShareWithBitmap(Activity activity);

    void facebookShareWithBitmap(Activity activity, HkCallBack hkCallBack);

    void logout(Context context);

    void pay(Context context, PayParams payParams, HkCallBack callBack);

    void eventName(String eventName, double value);

    void addCallback(IhkListener callback);

    void loadSetting(Context context, RoleParams roleParams);

    void exitGame(Context context, HkCallBack callBack);

    /**
     * Registers the callback that receives logout results, because logout itself takes none; it
     * must be set before logout is triggered for the result to arrive.
     */
    void setLogoutCallback(HkCallBack logoutCallBack);

    void initOnApplication(Context context);

    void onCreate(Context context, Bundle bundle);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onRestart(Context context);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Context context, Bundle outState);

    void onDestroy(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    boolean onBackPressed(Context context);

    void queryGoogleProduct(List<String> list);
}
