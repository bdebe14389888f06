/*
 * Hosts the login dialogs. onCreate records the activity in a static field and shows one dialog,
 * chosen by the intent extra and the count of saved accounts. Other code then reaches the activity
 * through getInstance to show or hide one shared loading dialog.
 */
package com.mg.usercentersdk.widget;

import android.app.Activity;
import android.os.Bundle;

import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.platform.ExistingAccountLoginDialog;
import com.mg.usercentersdk.platform.LoadingDialog;
import com.mg.usercentersdk.platform.LoginDialog;

/**
 * 承载用户中心对话框的透明 Activity：有保存的账号时显示已有账号登录，否则（或切换账号时）显示账号登录
 */
public class WrapperActivity extends Activity {

    public static final String EXTRA_LOGIN_DIALOG = "com.mg.loginDialog";

    private static WrapperActivity instance;
    private LoadingDialog mLoadingDialog;

    public static WrapperActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (getIntent().getBooleanExtra(EXTRA_LOGIN_DIALOG, false)
                || MGSdkPlatform.getInstance().getStore().getAccountList().length == 0) {
            new LoginDialog(this).show();
        } else {
            new ExistingAccountLoginDialog(this).show();
        }
    }

    public void showLoadingDialog() {
        // Created once and reused, so repeated calls show the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        // A newer instance may already have replaced this one in onCreate; clearing the field only
        // while it still points here keeps that newer one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
