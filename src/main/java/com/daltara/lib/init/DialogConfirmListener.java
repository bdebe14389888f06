/*
 * Confirmation handler for the permission explanation dialog: it saves the confirmation in
 * preferences, then asks SdkInitializer to start the runtime permission request.
 */
package com.daltara.lib.init;

import android.app.Activity;
import android.view.View;

import com.daltara.lib.api.HkDialogListener;
import com.daltara.lib.utils.prefs.PrefsUtils;

/**
 * 权限提示弹窗确认回调：记录已确认并发起权限申请
 */
class DialogConfirmListener implements HkDialogListener {

    final SdkInitializer owner;
    final Activity activity;

    DialogConfirmListener(SdkInitializer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onclick(View v) {
        // Saved before requesting, so the next launch skips the explanation and requests
        // permissions directly.
        PrefsUtils.setPermissionTipConfirmed(activity, true);
        owner.requestPhonePermissions(activity);
    }
}
