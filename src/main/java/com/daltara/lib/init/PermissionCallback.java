/*
 * Handles the outcome of the required permission request. A denial still continues startup by
 * fetching config, then explains the denial: the dialog with false whenever the system would show
 * a rationale for phone state or either storage permission, otherwise the dialog with true at most
 * once, recorded in preferences. A grant continues startup only when doNotAskAgain is true.
 */
package com.daltara.lib.init;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.daltara.lib.permission.OnPermissionListener;
import com.daltara.lib.ui.dialog.PermissionDeniedDialog;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.prefs.PrefsUtils;

import java.util.List;

/**
 * 权限请求回调：处理允许/拒绝/永久拒绝
 */
class PermissionCallback implements OnPermissionListener {

    final SdkInitializer owner;
    final Activity activity;

    PermissionCallback(SdkInitializer owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onDenied(List<String> permissionsDenied, boolean doNotAskAgain) {
        // Called before any dialog, so a denial never blocks initialization.
        owner.fetchInitConfig(activity);
        boolean phoneStateRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
        boolean writeStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean readStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean deniedDialogShown = PrefsUtils.hasShownPermissionDeniedDialog(activity);
        if (readStorageRationale | writeStorageRationale | phoneStateRationale) {
            new PermissionDeniedDialog(activity, false, null).show();
        } else if (!phoneStateRationale & !writeStorageRationale & !readStorageRationale & !deniedDialogShown) {
            new PermissionDeniedDialog(activity, true, null).show();
            PrefsUtils.setPermissionDeniedDialogShown(activity, true);
        }
    }

    @Override
    public void onGranted(List<String> permissionsGranted, boolean doNotAskAgain) {
        // With doNotAskAgain false, this callback only logs and does not continue startup.
        if (doNotAskAgain) {
            owner.fetchInitConfig(activity);
        }
        Logger.d("====================hasPermission===" + permissionsGranted);
    }
}
