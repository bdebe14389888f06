/*
 * Tells the player that permissions were refused. The message and the button label depend on
 * never. When never is true, tapping the button opens this app's page in system settings before
 * the optional listener is called.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.daltara.lib.api.HkDialogListener;

/**
 * 权限被拒绝的提示；never 为 true（不再询问）时按钮打开应用设置页
 */
public class PermissionDeniedDialog extends AlertDialog {
    public PermissionDeniedDialog(final Activity activity, final boolean never, final HkDialogListener listener) {
        super(activity);
        setTitle("权限被拒绝");
        setMessage(never ? "权限已被禁止，请在设置中开启。" : "未授予所需权限，部分功能可能无法使用。");
        setButton(BUTTON_POSITIVE, never ? "去设置" : "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (never) {
                    // Builds a package URI from this app's package name so the settings screen
                    // opens on its details page.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                }
                // listener may be null; when set, it receives the positive button view after any
                // settings launch.
                if (listener != null) {
                    listener.onclick(getButton(which));
                }
            }
        });
    }
}
