/*
 * Click callback for SDK dialog buttons; the dialogs shown here pass in the clicked button's view.
 */
package com.daltara.lib.api;

import android.view.View;

/**
 * 弹窗按钮点击回调
 */
public interface HkDialogListener {
    void onclick(View v);
}
