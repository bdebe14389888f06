/*
 * Delayed task from handleInitResponse after a rejected activation; it restarts from the
 * configuration fetch, not from the activation report.
 */
package com.daltara.lib.init;

import android.app.Activity;

/**
 * 重试初始化任务
 */
class RetryInitTask implements Runnable {

    final SdkInitializer owner;
    final Activity activity;

    RetryInitTask(SdkInitializer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        owner.fetchInitConfig(activity);
    }
}
