/*
 * Asks the player to rate the game. The rate button records the rating in PrefsUtils and then
 * opens the store URL from HkDetailInfo. The later button only closes the dialog.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.prefs.PrefsUtils;

/**
 * 好评弹窗：去评分打开商店页并记录已评分，稍后关闭
 */
public class RatingDialog extends AlertDialog {
    public RatingDialog(final Activity activity) {
        super(activity);
        setTitle("给我们评分");
        setMessage("喜欢这款游戏吗？去商店给我们评个分吧！");
        setButton(BUTTON_POSITIVE, "去评分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The player is marked as rated before the launch, so a missing store app still
                // counts as rated.
                PrefsUtils.setRated(activity, true);
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HkDetailInfo.RATING_STOREURL)));
                } catch (ActivityNotFoundException e) {
                    // No app can open the URL, so the attempt is only logged.
                    Logger.d("无法打开商店：" + HkDetailInfo.RATING_STOREURL);
                }
            }
        });
        // A null listener makes the later button just close the dialog and record nothing.
        setButton(BUTTON_NEGATIVE, "稍后", (DialogInterface.OnClickListener) null);
    }
}
