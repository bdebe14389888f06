package com.mg.usercentersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mg.usercentersdk.assi.XmlParser;
import com.mg.usercentersdk.assi.http.AsyncError;
import com.mg.usercentersdk.assi.http.HttpRequest;
import com.mg.usercentersdk.listener.MGInitListener;
import com.mg.usercentersdk.listener.MGLoginListener;
import com.mg.usercentersdk.listener.MGLogoutListener;
import com.mg.usercentersdk.listener.MGPayListener;
import com.mg.usercentersdk.platform.model.AppInfo;
import com.mg.usercentersdk.platform.model.ThirdLogin;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.platform.model.VisitorInfo;
import com.mg.usercentersdk.util.LogUtil;
import com.mg.usercentersdk.util.ResourceManager;
import com.mg.usercentersdk.util.UserInfoApplication;
import com.mg.usercentersdk.util.store.MGSDKAccountStore;
import com.mg.usercentersdk.widget.WrapperActivity;

import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * 用户中心入口：初始化、登录界面、登出、支付和生命周期
 */
public class MGSdkPlatform {
    private static final String TAG = "MGAndroidSDK";
    private static MGSdkPlatform instance;

    private UserInfo userInfo = new UserInfo();
    private final VisitorInfo visitorInfo = new VisitorInfo();
    private AppInfo appInfo = new AppInfo("", "", "", new ArrayList<ThirdLogin>());
    private MGSDKAccountStore store;

    public static synchronized MGSdkPlatform getInstance() {
        if (instance == null) {
            instance = new MGSdkPlatform();
        }
        return instance;
    }

    /**
     * 记录屏幕方向、准备本地账号和资源，再从账号服务器取应用信息
     */
    public void init(Activity activity, final MGInitListener listener) {
        UserInfoApplication.getInstance().setmScreenOrientation(activity.getResources().getConfiguration().orientation);
        store = new MGSDKAccountStore(activity);
        ResourceManager.init(activity);
        HttpRequest.getInstance().doRequestAppInfo(new HttpRequest.RequestDataCallBack() {
            @Override
            public void onRequestResult(int action, int status, Element element, AsyncError asyncError) {
                if (status != 0) {
                    listener.onFailed(asyncError.getMessage());
                    return;
                }
                appInfo = XmlParser.ParseAppInfo(element);
                listener.onSuccess("");
            }
        });
    }

    /**
     * 打开登录界面；结果由对话框交给 listener
     */
    public void login(Context context, MGLoginListener listener) {
        UserInfoApplication.getInstance().setLoginListener(listener);
        startWrapper(context, false);
    }

    /**
     * 切换账号：打开账号登录对话框
     */
    public void loginDialog(Activity activity) {
        startWrapper(activity, true);
    }

    private void startWrapper(Context context, boolean loginDialog) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(WrapperActivity.EXTRA_LOGIN_DIALOG, loginDialog);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void logout(Context context, MGLogoutListener listener) {
        UserInfoApplication app = UserInfoApplication.getInstance();
        app.setLogin(false);
        app.setUserID("");
        app.setUserToken("");
        app.setUserLoginName("");
        app.setmCallBackData("");
        userInfo = new UserInfo();
        MGSDKAccountStore.setPreference(context, "com.mg.logout", "true");
        listener.onSuccess("");
    }

    /**
     * 账号服务器的支付：已支付回调 onSuccess，未支付或出错回调 onFailed
     */
    public void pay(Context context, String productId, final String orderId, String extra, final MGPayListener listener) {
        LogUtil.d(TAG, "pay " + productId + " order " + orderId);
        HttpRequest.getInstance().doRequestPay(productId, orderId, new HttpRequest.RequestDataCallBack() {
            @Override
            public void onRequestResult(int action, int status, Element element, AsyncError asyncError) {
                if (status != 0) {
                    listener.onFailed(asyncError.getMessage());
                } else if (XmlParser.ParsePaid(element)) {
                    listener.onSuccess(orderId);
                } else {
                    listener.onFailed("unpaid");
                }
            }
        });
    }

    public void onStart() {
        LogUtil.d(TAG, "onStart");
    }

    public void onRestart() {
        LogUtil.d(TAG, "onRestart");
    }

    public void onResume() {
        LogUtil.d(TAG, "onResume");
    }

    public void onPause() {
        LogUtil.d(TAG, "onPause");
    }

    public void onStop() {
        LogUtil.d(TAG, "onStop");
    }

    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public MGSDKAccountStore getStore() {
        return store;
    }
}
