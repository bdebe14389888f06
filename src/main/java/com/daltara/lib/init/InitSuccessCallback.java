/*
 * Passed to the maintenance dialog as its callback: success forwards the init success message to
 * the SDK caller, and failure is ignored.
 */
package com.daltara.lib.init;

import com.daltara.lib.api.HkCallBack;

/**
 * 初始化成功回调
 */
class InitSuccessCallback implements HkCallBack {

    final SdkInitializer owner;

    InitSuccessCallback(SdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String msg) {
        owner.callback.onSuccess("初始化成功");
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
