/*
 * Runs SDK startup from a single lazily created instance. init keeps the caller's callback, sets
 * up the pay and login managers, then checks permissions; after that fetchInitConfig requests
 * package config, applyConfig copies it into static fields of HkDetailInfo, ApiUrls and GameCore,
 * and initSdkWithParams reports activation until preferences record it, before onInitComplete
 * shows a maintenance dialog or reports success. The helper callback and task classes in this
 * package call back into its package-private methods and fields, and every retry and the rating
 * dialog are posted to one main-looper handler.
 */
package com.daltara.lib.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.event.EventLogger;
import com.daltara.lib.login.channel.LoginManager;
import com.daltara.lib.pay.PayManager;
import com.daltara.lib.net.HttpUtil;
import com.daltara.lib.net.params.ParamsBuilder;
import com.daltara.lib.permission.PermissionGroup;
import com.daltara.lib.permission.PermissionHelper;
import com.daltara.lib.ui.dialog.LoadingDialog;
import com.daltara.lib.ui.dialog.MaintenanceDialog;
import com.daltara.lib.ui.dialog.PermissionTipDialog;
import com.daltara.lib.utils.VersionUtils;
import com.daltara.lib.utils.prefs.PrefsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK初始化管理器
 * 处理权限申请、网络请求配置、登录方式注册、上报激活等初始化流程
 */
public class SdkInitializer {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SdkInitializer instance;

    /**
     * Checks null again inside the class lock so threads that both passed the unlocked check in
     * getInstance still share one instance.
     */
    private static SdkInitializer createInstance() {
        synchronized (SdkInitializer.class) {
            if (instance == null) {
                instance = new SdkInitializer();
            }
        }
        return instance;
    }

    public static SdkInitializer getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    /**
     * Only one loading dialog exists at a time: fetchInitConfig builds it only when null and
     * onInitComplete cancels and clears it, so repeated fetches reuse the one already built.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by init and called on every result path, so init must run before any permission or
     * network callback fires.
     */
    HkCallBack callback;
    /**
     * Tied to the main looper, so retries and the rating dialog run on the UI thread whichever
     * thread posts them.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending rating dialog task; a retry replaces it, so only one dialog opens.
     */
    private RatingDialogTask ratingTask;

    // ==================== 权限检查与申请 ====================

    /**
     * 申请所需权限
     */
    final void requestPhonePermissions(Activity activity) {
        // PermissionCallback receives the result and fetches config on a denial, or on a grant
        // with doNotAskAgain set.
        PermissionHelper.with(activity)
                .permission(PermissionGroup.REQUIRED)
                .request(new PermissionCallback(this, activity));
    }

    /**
     * 需要时检查权限：未授权则先弹出权限说明或直接申请，否则请求配置
     */
    private void checkPermissionsThenInit(Activity activity) {
        // When no runtime permission is needed, or all required ones are already granted, startup
        // goes straight to the config fetch.
        if (VersionUtils.needsRuntimePermission()) {
            if (!PermissionHelper.isGranted(activity, PermissionGroup.REQUIRED)) {
                // The tip dialog shows until it is confirmed once; DialogConfirmListener saves
                // that and requests, so later launches request directly.
                if (!PrefsUtils.isPermissionTipConfirmed(activity)) {
                    // 尚未确认权限说明 → 先弹出说明弹窗
                    new PermissionTipDialog(activity, new DialogConfirmListener(this, activity)).show();
                } else {
                    requestPhonePermissions(activity);
                }
            } else {
                fetchInitConfig(activity);
            }
        } else {
            fetchInitConfig(activity);
        }
    }

    /**
     * 取消待处理的延迟任务
     */
    public void cancelPendingCallbacks() {
        // A null token matches everything, so this drops all pending config retries, activation
        // retries and the rating dialog task.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ==================== 请求网络配置并处理响应 ====================

    /**
     * 请求初始化配置
     */
    final void fetchInitConfig(Activity activity) {
        // A dialog is built only for a live activity; when none can be built the request still
        // goes out without a loading indicator.
        if (loadingDialog == null && activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog != null && activity != null) {
            // A repeated fetch finds the dialog already showing and leaves it alone.
            if (!loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            }
        }
        // The same map goes to the callback, so activation reports exactly the values used for
        // this fetch.
        Map params = ParamsBuilder.build(activity);
        HttpUtil.request(ApiUrls.packageDetailUrl, params, new InitResponseCallback(this, activity, params));
    }

    /**
     * 网络配置处理完成，隐藏loading并显示初始化结果
     */
    private void onInitComplete(Activity activity) {
        // Clearing the field lets the next fetch build a fresh dialog for whatever activity it is
        // given.
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        // 是否需要展示维护弹窗
        if (HkDetailInfo.MTN_SWITCH.equals("1")) {
            // Only switch "1" with a non-empty hold time shows the maintenance dialog, leaving
            // success to InitSuccessCallback; switch "1" with hold "" reports success directly, as
            // does any other switch value.
            if (null != HkDetailInfo.MTN_TIME && !HkDetailInfo.MTN_TIME.equals("")) {
                new MaintenanceDialog(activity, new InitSuccessCallback(this)).show();
            } else {
                callback.onSuccess("初始化成功");
            }
        } else {
            callback.onSuccess("初始化成功");
        }
    }

    // ==================== SDK核心逻辑 ====================

    /**
     * 核心初始化入口：注册支付SDK、登录SDK
     *
     * @param activity Activity实例
     * @param callback 初始化回调
     */
    public void init(Activity activity, HkCallBack callback) {
        // Stored first because the permission and network callbacks started below all report
        // through it.
        this.callback = callback;

        // 注册第三方支付SDK
        PayManager.getInstance().init(activity);

        // 注册登录SDK
        LoginManager.getInstance().init(activity);

        // 权限检查
        checkPermissionsThenInit(activity);
    }

    /**
     * 应用请求返回的配置信息
     */
    void applyConfig(JSONObject detailObj) throws JSONException {
        // When result is absent or not an object, nothing changes; each section present updates
        // only its own static fields, and keys it lacks keep their earlier values.
        JSONObject result = detailObj.optJSONObject("result");
        if (result != null) {
            if (result.has("share")) {
                // getJSONObject throws if share is not an object, and the exception reaches
                // onSuccess.
                if (result.getJSONObject("share").has("img")) {
                    HkDetailInfo.SHARE_LOGO = result.getJSONObject("share").getString("img");
                }
                HkDetailInfo.SHARE_TYPE = result.getJSONObject("share").optString("type");
                HkDetailInfo.SHARE_URL = result.getJSONObject("share").optString("url");
            }
            if (result.has("aihelp")) {
                if (result.getJSONObject("aihelp").has("sectionid")) {
                    HkDetailInfo.AIHELP_SECTIONID = result.getJSONObject("aihelp").getString("sectionid");
                }
            }
            if (result.has("adjust")) {
                JSONObject adjust = result.getJSONObject("adjust");
                if (adjust.has("event")) {
                    HkDetailInfo.ADJUST_EVEN = adjust.getJSONObject("event");
                }
                if (adjust.has("currency")) {
                    HkDetailInfo.ADJUST_CURRENCY = result.getJSONObject("adjust").getString("currency");
                }
            }
            if (result.has("rating")) {
                JSONObject rating = result.getJSONObject("rating");
                if (rating.has("pop")) {
                    // RATING_POP 1 turns on the rating dialog that initSdkWithParams schedules,
                    // and RATING_TIME sets its delay.
                    HkDetailInfo.RATING_POP = rating.getInt("pop");
                }
                if (rating.has("time")) {
                    HkDetailInfo.RATING_TIME = rating.getInt("time");
                }
                if (rating.has("bgurl")) {
                    HkDetailInfo.RATING_BGURL = rating.getString("bgurl");
                }
                if (rating.has("titurl")) {
                    HkDetailInfo.RATING_TITURL = rating.getString("titurl");
                }
                if (rating.has("btnurl")) {
                    HkDetailInfo.RATING_BTNURL = rating.getString("btnurl");
                }
                if (rating.has("storeurl")) {
                    HkDetailInfo.RATING_STOREURL = rating.getString("storeurl");
                }
                if (rating.has("lefturl")) {
                    HkDetailInfo.LEFTURL = rating.getString("lefturl");
                }
                if (rating.has("righturl")) {
                    HkDetailInfo.RIGHTURL = rating.getString("righturl");
                }
            }
            if (result.has("facebook")) {
                JSONObject facebook = result.getJSONObject("facebook");
                if (facebook.has("fansurl")) {
                    HkDetailInfo.FB_URL = facebook.getString("fansurl");
                }
            }
            if (result.has("domain")) {
                JSONObject adr = result.getJSONObject("domain");
                // optString gives "" for an absent key, so a domain object without sdk, report or
                // pay sets that URL to an empty string.
                ApiUrls.sdkUrl = adr.optString("sdk");
                ApiUrls.reportUrl = adr.optString("report");
                ApiUrls.payUrl = adr.optString("pay");
            }
            if (result.has("goodsids")) {
                String goodsids = result.optString("goodsids");
                // The goodsids value is handed over unparsed, as a single string.
                PayManager.getInstance().onProductConsumed(goodsids);
            }
            if (result.has("mtn")) {
                JSONObject mtn = result.getJSONObject("mtn");
                // Absent hold, notice or switch become "", and a switch of "" makes onInitComplete
                // skip the maintenance dialog.
                HkDetailInfo.MTN_TIME = mtn.optString("hold");
                HkDetailInfo.MTN_NOTICE = mtn.optString("notice");
                HkDetailInfo.MTN_SWITCH = mtn.optString("switch");
            }
            if (result.has("google")) {
                JSONObject google = result.optJSONObject("google");
                HkDetailInfo.PP_URl = google.optString("privacy");
            }
            if (result.has("splash_bg")) {
                HkDetailInfo.SPLASH_BG = result.optString("splash_bg");
            }
            // Unlike the domain URLs, playerUrl changes only for a non-empty csturl, so an absent
            // key keeps its current value.
            String csturl = result.optString("csturl");
            if (!csturl.equals("")) {
                ApiUrls.playerUrl = csturl;
            }
            // Overwritten on every response that has a result object, becoming "" when h5entry is
            // absent.
            GameCore.gameUrl = result.optString("h5entry");
        }
    }

    /**
     * 使用请求参数初始化SDK
     */
    final void initSdkWithParams(Activity activity, Map<String, String> params) {
        // Activation is reported until a 200 reply saves the activated flag in handleInitResponse;
        // after that, calls skip the request and complete locally.
        if (!PrefsUtils.isActivated(activity)) {
            // 尚未激活，上报激活
            HttpUtil.request(ApiUrls.reportActiveUrl, params, false, new ActivationReportCallback(this, activity, params));
        } else {
            // 激活已记录，不再上报
            GameCore.hasinit = true;
            onInitComplete(activity);
            // Already-activated launches send ad_sdkact but never ad_sdkact_only, which
            // handleInitResponse sends only when activation succeeds.
            EventLogger.trackEvent("ad_sdkact", 0.0);
        }

        // Runs whether or not activation succeeds, and each activation retry replaces the pending
        // task. RATING_TIME is minutes, so 3 gives 180000 ms.
        if (HkDetailInfo.RATING_POP == 1 && !PrefsUtils.hasRated(activity)) {
            // 显示好评弹窗
            handler.removeCallbacks(ratingTask);
            // The new task holds the current activity, so after a retry the dialog opens on the
            // latest activity passed in.
            ratingTask = new RatingDialogTask(this, activity);
            handler.postDelayed(ratingTask, 1000 * 60 * HkDetailInfo.RATING_TIME);
        }
    }

    // ==================== 上报激活 ====================

    /**
     * 使用延迟handler继续处理初始化
     */
    public void postInitDelayed(Activity activity) {
        // Restarts from fetchInitConfig rather than from the permission check;
        // InitResponseCallback calls this after a non-200 code or a transport failure.
        handler.postDelayed(new InitTask(this, activity), 1000);
    }

    /**
     * 带参数的延迟初始化
     */
    void postInitWithParams(Activity activity, Map<String, String> params) {
        // Repeats activation with the same params after one second, without fetching config again.
        handler.postDelayed(new InitWithParamsTask(this, activity, params), 1000);
    }

    /**
     * 处理激活上报的返回结果
     */
    void handleInitResponse(Activity activity, String str) throws JSONException {
        // A missing code or msg throws, and ActivationReportCallback then retries activation.
        JSONObject detailObj = new JSONObject(str);
        int code = detailObj.getInt("code");
        String msg = detailObj.getString("msg");
        // Saving the activated flag makes later initSdkWithParams calls take the local path
        // instead of reporting again.
        if (code == 200) {
            GameCore.hasinit = true;
            PrefsUtils.setActivated(activity, true);
            onInitComplete(activity);
            EventLogger.trackEvent("ad_sdkact_only", 0.0);
            // The int 0 widens to 0.0, so both events carry zero revenue.
            EventLogger.trackEvent("ad_sdkact", 0);
        } else {
            // A rejected activation goes back to the config fetch after one second; this path does
            // not dismiss the loading dialog, because onInitComplete has not run.
            callback.onFailure(code, msg);
            handler.postDelayed(new RetryInitTask(this, activity), 1000);
        }
    }
}
