package com.mg.usercentersdk.listener;

public interface MGPayListener {
    void onSuccess(String msg);

    void onFailed(String msg);
}
