/*
 * Places purchase orders through a lazily created singleton. Its pay method merges the
 * ParamsBuilder map, the uid and token from LoginSession and the purchase fields, posts them to
 * ApiUrls.createOrderUrl, and leaves the reply to PayOrderCallback, which may open a web payment
 * or call onPayResult. queryProducts returns a new empty list for any input, and onPayResult and
 * onProductConsumed have empty bodies here.
 */
package com.daltara.lib.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.net.params.ParamsBuilder;
import com.daltara.lib.utils.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 需要渠道实现
 */
public class PayManager {

    private static PayManager instance;
    private Context context;
    /**
     * Bound to the main thread's looper when the class loads.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static PayManager getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    private static PayManager createInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * Only stores the context; pay works with its own ctx argument.
     */
    public void init(Context ctx) {
        this.context = ctx;
    }

    /**
     * 下单并调起支付
     *
     * @param ctx    应用程序context
     * @param params 支付参数
     */
    public void pay(Context ctx, PayParams params) {
        Map<String, String> paramsMap = ParamsBuilder.build(ctx);
        // Read at call time, so an order placed before login carries whatever LoginSession held
        // then.
        paramsMap.put("uid", LoginSession.uid);
        paramsMap.put("token", LoginSession.token);
        // 整合参数
        paramsMap.put("pf", GameData.PF);
        // Concatenation gives the money value's string form. sid, roleid, rolename and productid
        // go in without a null check, unlike the optional fields below, which are left out when
        // null.
        paramsMap.put("money", params.getMoney() + "");
        paramsMap.put("sid", params.getServerID());
        paramsMap.put("roleid", params.getRoleID());
        paramsMap.put("rolename", params.getRoleName());
        paramsMap.put("productid", params.getProductID());

        if (params.getProductDesc() != null) {
            paramsMap.put("productdesc", params.getProductDesc());
        }

        if (params.getProductName() != null) {
            paramsMap.put("productname", params.getProductName());
        }
        if (params.getVip() != null) {
            paramsMap.put("vip", params.getVip());
        }

        if (params.getCountry() != null) {
            paramsMap.put("country", params.getCountry());
        }

        if (params.getCurrency() != null) {
            paramsMap.put("currency", params.getCurrency());
        }

        if (params.getExtension() != null) {
            paramsMap.put("extension", params.getExtension());
        }

        // 下单
        HttpUtil.request(ApiUrls.createOrderUrl, paramsMap, true, new PayOrderCallback(this, ctx, params));

    }

    public ArrayList<GoogleProductInfo> queryProducts(List<String> list) {
        return new ArrayList<>();
    }

    public void onPayResult(Context ctx, String productid, String money, String out_trade_no) {

    }

    public void onProductConsumed(String purchaseToken) {

    }
}
