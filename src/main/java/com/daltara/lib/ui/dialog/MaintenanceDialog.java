/*
 * Non-cancellable notice that shows the maintenance text and time from HkDetailInfo. Its one
 * button reports success to the callback, so the caller carries on only after the player confirms.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;

/**
 * 维护公告：显示公告与维护时间，确定后继续
 */
public class MaintenanceDialog extends AlertDialog {
    public MaintenanceDialog(Activity activity, final HkCallBack callBack) {
        super(activity);
        setTitle("维护公告");
        setMessage(HkDetailInfo.MTN_NOTICE + "\n" + HkDetailInfo.MTN_TIME);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports success with an empty message; this dialog has no failure path.
                callBack.onSuccess("");
            }
        });
    }
}
