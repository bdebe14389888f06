/*
 * Hooks for init, starting a login with a listener, and activity results; every body is empty, so
 * calls do nothing.
 */
package com.daltara.lib.login.channel;

import android.content.Context;
import android.content.Intent;

import com.daltara.lib.login.LoginListener;

public class LoginActivityPlugin {
    public void init(Context context) {
    }

    public void startLogin(Context context,LoginListener listener){

    }

    //结果回调
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
}
