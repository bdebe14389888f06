/*
 * STAND-IN: the WeChat (WeiXin) sign-in SDK can't be had here. This plain stand-in has only the members the
 * login dialog calls; it signs nobody in and just logs each call.
 */
package com.mg.usercentersdk.thirdparty;

import android.util.Log;

public class WeiXinLogin {
    private static final String TAG = "WeiXinLogin";
    private static WeiXinLogin instance;

    public static synchronized WeiXinLogin getInstance() {
        if (instance == null) {
            instance = new WeiXinLogin();
        }
        return instance;
    }

    public void login() {
        Log.d(TAG, "login: stand-in, no WeChat sign-in here");
    }
}
