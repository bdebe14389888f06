/*
 * Handles the reply to the configuration fetch. Code 200 stores the config through applyConfig,
 * then moves on to activation in initSdkWithParams with the same request parameters; an empty body
 * moves on too, without applying anything. Any other code, and any transport failure, schedules
 * another fetch one second later through postInitDelayed.
 */
package com.daltara.lib.init;

import android.app.Activity;
import android.widget.Toast;

import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.utils.Logger;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求配置回调
 */
class InitResponseCallback implements HttpUtil.Callback {

    final SdkInitializer owner;
    final Activity activity;
    final Map params;

    InitResponseCallback(SdkInitializer owner, Activity activity, Map params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(String str) throws Exception {
        if (str == null || str.equals("")) {
            owner.initSdkWithParams(activity, params);
            return;
        }
        Logger.d("====init====" + str);
        JSONObject detailObj = new JSONObject(str);
        // getInt throws JSONException when code is missing, and onSuccess passes it on.
        int code = detailObj.getInt("code");
        String msg = detailObj.optString("msg");
        if (code == 200) {
            // Config must land first: initSdkWithParams reads the rating fields and onInitComplete
            // reads the maintenance fields that it sets.
            owner.applyConfig(detailObj);
            owner.initSdkWithParams(activity, params);
        } else {
            // Like a failed activation: report, then repeat the config fetch after one second.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            owner.callback.onFailure(code, msg);
            owner.postInitDelayed(activity);
        }
    }

    @Override
    public void onFailure(String msg, IOException e) {
        // Unlike a non-200 code, no onFailure or toast reaches the caller here; the fetch just
        // repeats.
        owner.postInitDelayed(activity);
    }
}
