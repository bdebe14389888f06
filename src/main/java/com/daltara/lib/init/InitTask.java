/*
 * Delayed task from postInitDelayed that repeats the configuration fetch for the stored activity
 * when the handler runs it.
 */
package com.daltara.lib.init;

import android.app.Activity;

/**
 * 延迟初始化任务
 */
class InitTask implements Runnable {

    final SdkInitializer owner;
    final Activity activity;

    InitTask(SdkInitializer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.fetchInitConfig(activity);
    }
}
