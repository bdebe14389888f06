/*
 * Keeps a stage value starting at 1 beside init and login hooks whose bodies are empty, so
 * LoginManager's calls do nothing.
 */
package com.daltara.lib.login.channel;

import android.content.Context;

import com.daltara.lib.login.LoginListener;

public class LoginPlugin {
    private int stage = 1;
    public void init(Context context) {
    }

    public void login(Context context, LoginListener listener,int loginType){

    }
}
