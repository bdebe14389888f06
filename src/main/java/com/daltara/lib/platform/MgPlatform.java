/*
 * Connects BasePlatform to the MGSdkPlatform singleton and forwards lifecycle calls to it. init
 * reports SDK initialisation to the given callback, and login passes the SDK's login result string
 * to the backend through loginToken. For purchases, payResult reads the order number and product
 * id from the server's order response and starts the SDK payment; its outcome goes to
 * GameCore.payCallBack, as stored by BasePlatform.pay. loadSetting calls the SDK's logout and, on
 * success, clears GameCore.hasLogin and notifies GameCore.loutCallBack, which setLogoutCallback
 * must have set beforehand.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.core.GameCore;
import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.listener.MGInitListener;
import com.mg.usercentersdk.listener.MGLoginListener;
import com.mg.usercentersdk.listener.MGLogoutListener;
import com.mg.usercentersdk.listener.MGPayListener;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MgPlatform extends BasePlatform {
    private String TAG = "mgsdk";

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        MGSdkPlatform.getInstance().onStart();
    }

    @Override
    public void onRestart(Context context) {
        MGSdkPlatform.getInstance().onRestart();
    }

    @Override
    public void onResume(Context context) {
        MGSdkPlatform.getInstance().onResume();
    }

    @Override
    public void onPause(Context context) {
        MGSdkPlatform.getInstance().onPause();
    }

    @Override
    public void onStop(Context context) {
        MGSdkPlatform.getInstance().onStop();
    }

    @Override
    public void onDestroy(Context context) {
        MGSdkPlatform.getInstance().onDestroy();
    }


    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        MGSdkPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Activity activity, final HkCallBack callback) {
        super.init(activity, callback);
        Log.d(TAG, "初始化成功" + ";msg" + "============");
        MGSdkPlatform.getInstance().init(activity, new MGInitListener() {
            @Override
            public void onSuccess(String msg) {
                // The SDK's message is dropped; the game only sees success, or a failure with code
                // 0.
                callback.onSuccess("");
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailure(0, "");
            }
        });
    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {
        super.loadSetting(context, roleParams);
        MGSdkPlatform.getInstance().logout(context, new MGLogoutListener() {
            @Override
            public void onSuccess(String msg) {
            	// Login state is cleared before the game is told, so the game's handler already
            	// sees hasLogin as false.
            	GameCore.hasLogin = false;
            	GameCore.loutCallBack.onSuccess("");
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    public void login(final Context context, HkCallBack callBack) {
        // Stores callBack in GameCore.loginCallBack, which the failure listener below relies on.
        super.login(context, callBack);
        MGSdkPlatform.getInstance().login(context, new MGLoginListener() {
            @Override
            public void onSuccess(String msg) {
                //将登录结果提交到服务器
                loginToken(context, msg, "uwp", new HkCallBack() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "登录失败" + ";msg" + "===" + msg);
                // SDK login failures reach the game as code -1 with the SDK's message.
                GameCore.loginCallBack.onFailure(-1, msg);
            }
        });
    }
    @Override
    public void payResult(Context context, PayParams payParams,String data,HkCallBack callBack) {
        try {
            JSONObject jsonObject=new JSONObject(data);
            JSONObject resultObject=jsonObject.optJSONObject("result");
            // optJSONObject yields null when result is missing, but PayOrderCallback has already
            // rejected such replies before this runs.
            String out_trade_no=resultObject.optString("out_trade_no");
            String productid=resultObject.optString("productid");
            // The order number is URL-encoded before it is handed to the SDK with the product id.
            // The SDK's outcome is reported to GameCore.payCallBack, with failure as code -2.
            MGSdkPlatform.getInstance().pay(context, productid, URLEncoder.encode(out_trade_no), null, new MGPayListener() {
                @Override
                public void onSuccess(String msg) {
                    //支付回调成功
                	GameCore.payCallBack.onSuccess("");
                }

                @Override
                public void onFailed(String msg) {
                    //支付失败（仅失败）
                	GameCore.payCallBack.onFailure(-2, "支付失败");        	
                }
            });
        } catch (JSONException e) {
            // A malformed response is only logged, and no callback is made.
            e.printStackTrace();
        }
    }


}
