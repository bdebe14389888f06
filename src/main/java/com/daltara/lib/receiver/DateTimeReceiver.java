/*
 * Reacts only to broadcasts that the system time was set or the date changed. For those it builds
 * a DateTimeRefreshTask from this receiver and the context and runs it directly on the thread that
 * called onReceive. Other actions are ignored.
 */
package com.daltara.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统时间或日期变化时静默登录，刷新会话
 */
public class DateTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)) {
            new DateTimeRefreshTask(this, context).run();
        }
    }
}
