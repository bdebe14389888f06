/*
 * Handles the order-creation reply from BasePlatform.pay. It passes the reply to the platform's
 * payResult together with the context, payment parameters and game callback captured when the
 * order was posted. Null or empty replies, and the onError path, end the flow without any
 * callback.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayOrderCallback implements HttpUtil.ResponseCallback {
    final BasePlatform platform;
    final Context context;
    final PayParams params;
    final HkCallBack callBack;

    PayOrderCallback(BasePlatform platform, Context context, PayParams params, HkCallBack callBack) {
        this.platform = platform;
        this.context = context;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void onResponse(String s) throws Exception {
        if (s == null || s.equals("")) {
            return;
        }
        Logger.d("下单返回："+s);

        // Parsing throws on non-JSON text, so a malformed reply is thrown out of onResponse
        // instead of reaching payResult.
        JSONObject jsonObject=new JSONObject(s);
        // 返回中缺少 result 时抛出异常
        jsonObject.getJSONObject("result");
        platform.payResult(context,params,s,callBack);

    }

    @Override
    public void onError(String s, IOException e) {
    }
}
