/*
 * Delayed task that shows the rating dialog once its timer fires, but only if the stored activity
 * is still present and neither finishing nor destroyed.
 */
package com.daltara.lib.init;

import android.app.Activity;

import com.daltara.lib.ui.dialog.RatingDialog;

/**
 * 好评 Dialog 延迟任务
 */
class RatingDialogTask implements Runnable {

    final SdkInitializer owner;
    final Activity activity;

    RatingDialogTask(SdkInitializer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new RatingDialog(activity).show();
        }
    }
}
