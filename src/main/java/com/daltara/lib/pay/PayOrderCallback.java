/*
 * Handles the create-order reply from PayManager.pay: on code 200 it shows a WebPayDialog for the
 * returned payment URL or, when there is no URL, reports the order through onPayResult; any other
 * code shows the server's msg in a short toast. Empty replies and network failures are ignored.
 */
package com.daltara.lib.pay;

import android.content.Context;
import android.widget.Toast;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.ui.dialog.WebPayDialog;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

class PayOrderCallback implements HttpUtil.Callback {
    final PayManager payManager;
    final Context context;
    final PayParams params;
    PayOrderCallback(PayManager payManager,Context ctx,PayParams params){
        this.payManager = payManager;
        this.context = ctx;
        this.params = params;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result == null || result.equals("")) {
            return;
        }
        Logger.d("下单返回：" + result);
            JSONObject res = new JSONObject(result);
            JSONObject resultObj = res.getJSONObject("result");
            // optInt gives 0 for a missing or non-numeric code, which takes the toast branch.
            int code = res.optInt("code");
            if (code == 200) {
                String productid = resultObj.getString("productid");
                // productid and out_trade_no must be present or getString throws; the amount
                // passed on later comes from the original PayParams, not from the reply.
                String out_trade_no = resultObj.getString("out_trade_no");
                String qzfUrl;
                // A missing qzfUrl and an empty one both lead to onPayResult.
                if (resultObj.has("qzfUrl")) {
                    qzfUrl = resultObj.getString("qzfUrl");
                } else {
                    qzfUrl = "";
                }
                if (!qzfUrl.equals("")) {
                    // 移动支付
                    new WebPayDialog(context, qzfUrl).show();
                } else {
                    //发货回调
                    payManager.onPayResult(context, productid, params.getMoney() + "", out_trade_no);
                }
            } else {
                String msg = res.optString("msg");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onFailure(String error, IOException e) {

    }
}
