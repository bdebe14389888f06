/*
 * Delayed task from postInitWithParams that calls initSdkWithParams with the stored activity and
 * the same request parameters, repeating activation without fetching config again.
 */
package com.daltara.lib.init;

import android.app.Activity;

import java.util.Map;

/**
 * 带参数的延迟初始化任务
 */
class InitWithParamsTask implements Runnable {

    final SdkInitializer owner;
    final Activity activity;
    final Map params;

    InitWithParamsTask(SdkInitializer owner, Activity activity, Map params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        owner.initSdkWithParams(activity, params);
    }
}
