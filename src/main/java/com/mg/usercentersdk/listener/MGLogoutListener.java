package com.mg.usercentersdk.listener;

public interface MGLogoutListener {
    void onSuccess(String msg);

    void onFailed(String msg);
}
