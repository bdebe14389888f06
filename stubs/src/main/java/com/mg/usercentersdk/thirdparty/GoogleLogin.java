/*
 * STAND-IN: the Google sign-in SDK can't be had here. This plain stand-in has only the members the
 * login dialog calls; it signs nobody in and just logs each call.
 */
package com.mg.usercentersdk.thirdparty;

import android.util.Log;

public class GoogleLogin {
    private static final String TAG = "GoogleLogin";
    private static GoogleLogin instance;

    public static synchronized GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    public void login() {
        Log.d(TAG, "login: stand-in, no Google sign-in here");
    }

    public void logout() {
        Log.d(TAG, "logout: stand-in");
    }
}
