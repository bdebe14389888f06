/*
 * Handles the server's reply to a channel payment verification. A null or empty body is ignored,
 * and a JSON body whose code is 200 triggers onSuccess on the callback saved in
 * GameCore.payCallBack. Any other code, and the onError path, produce no callback at all.
 */
package com.daltara.lib.platform;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class ChannelPayCallback implements HttpUtil.ResponseCallback {
    final BasePlatform platform;

    ChannelPayCallback(BasePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onResponse(String s) throws Exception {
        if (s == null || s.equals("")) {
            return;
        }

        Logger.d("渠道支付成功服务器："+s);
        JSONObject jsonObject = new JSONObject(s);
        int code=jsonObject.getInt("code");
        if(code==200){
            HkCallBack callBack=GameCore.payCallBack;
            if(callBack!=null){
                callBack.onSuccess("");
            }
        }
    }

    @Override
    public void onError(String s, IOException e) {
    }
}
