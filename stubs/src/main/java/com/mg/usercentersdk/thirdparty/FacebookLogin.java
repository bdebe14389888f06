/*
 * STAND-IN: the Facebook sign-in SDK can't be had here. This plain stand-in has only the members the
 * login dialog calls; it signs nobody in and just logs each call.
 */
package com.mg.usercentersdk.thirdparty;

import android.util.Log;

public class FacebookLogin {
    private static final String TAG = "FacebookLogin";
    private static FacebookLogin instance;

    public static synchronized FacebookLogin getInstance() {
        if (instance == null) {
            instance = new FacebookLogin();
        }
        return instance;
    }

    public void login(String[] permissions) {
        Log.d(TAG, "login " + java.util.Arrays.toString(permissions) + ": stand-in, no Facebook sign-in here");
    }
}
