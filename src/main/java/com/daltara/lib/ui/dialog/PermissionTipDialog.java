/*
 * Non-cancellable explanation shown before asking for permissions. Its single button hands the
 * button view to the listener, so the listener must not be null or the click would fail.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daltara.lib.api.HkDialogListener;

/**
 * 申请权限前的说明
 */
public class PermissionTipDialog extends AlertDialog {
    public PermissionTipDialog(Activity activity, final HkDialogListener listener) {
        super(activity);
        setTitle("权限说明");
        setMessage("游戏需要读取设备状态和存储权限，用于识别设备和保存游客账号。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onclick(getButton(which));
            }
        });
    }
}
