package com.mg.usercentersdk.listener;

public interface MGLoginListener {
    void onSuccess(String msg);

    void onFailed(String msg);
}
