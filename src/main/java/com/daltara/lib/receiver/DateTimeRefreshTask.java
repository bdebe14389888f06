/*
 * Runnable that, when run, asks the LoginManager singleton to perform its silent login with the
 * captured context, while also holding a DateTimeReceiver reference.
 */
package com.daltara.lib.receiver;

import android.content.Context;

import com.daltara.lib.login.channel.LoginManager;

class DateTimeRefreshTask implements Runnable {
    final DateTimeReceiver receiver;
    final Context context;

    DateTimeRefreshTask(DateTimeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        LoginManager.getInstance().silentLogin(context);
    }
}
