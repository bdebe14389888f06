/*
 * STAND-IN: the QQ sign-in SDK can't be had here. This plain stand-in has only the members the
 * login dialog calls; it signs nobody in and just logs each call.
 */
package com.mg.usercentersdk.thirdparty;

import android.util.Log;

public class QQLogin {
    private static final String TAG = "QQLogin";
    private static QQLogin instance;

    public static synchronized QQLogin getInstance() {
        if (instance == null) {
            instance = new QQLogin();
        }
        return instance;
    }

    public void login() {
        Log.d(TAG, "login: stand-in, no QQ sign-in here");
    }
}
