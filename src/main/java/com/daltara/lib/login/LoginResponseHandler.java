/*
 * Turns server login replies into client state: each handler parses the JSON envelope and, on code
 * 200, loads the inner result object into LoginSession through saveUserInfo. The normal and silent
 * handlers also persist that object with cacheLoginResult, which getDeviceId reads back later.
 * Only the normal and third-party handlers set GameCore.hasLogin and report to
 * GameCore.loginCallBack; the silent one changes state without any callback.
 */
package com.daltara.lib.login;

import android.content.Context;
import android.os.Build;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Encoder;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.PrefsUtil;
import com.daltara.lib.utils.SessionHelper;
import com.daltara.lib.utils.storage.UserStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler {

    /**
     * Reports -3 for a null or empty reply, -4 when parsing fails or a required key is missing,
     * and otherwise the server's own code and msg. Caching and saveUserInfo run before onSuccess,
     * so the listener already sees a filled LoginSession.
     */
    public static void handleLoginResponse(Context ctx, String result) {
        // 返回内容含用户token，不写入日志
        Logger.d("登录返回");

        if (result == null || result.equals("")) {
            GameCore.loginCallBack.onFailure(-3, result);
            return;
        }

        try {
            JSONObject res = new JSONObject(result);

            int code = res.getInt("code");
            String msg = res.getString("msg");
            if (code == 200) {
                GameCore.hasLogin = true;
                JSONObject resultObj = res.getJSONObject("result");
                cacheLoginResult(ctx, resultObj.toString());
                saveUserInfo(resultObj.toString());
                GameCore.loginCallBack.onSuccess(resultObj.toString());
                SessionHelper.clear();
            } else {
                GameCore.loginCallBack.onFailure(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GameCore.loginCallBack.onFailure(-4, "");
        }
    }

    /**
     * An empty reply, a non-200 code or bad JSON is dropped without notice.
     */
    public static void handleSilentLoginResponse(Context ctx, String result) {
        if (result == null || result.equals("")) {
            return;
        }

        // 返回内容含用户token，不写入日志
        Logger.d("登录返回");
        try {
            JSONObject res = new JSONObject(result);

            int code = res.getInt("code");
            if (code == 200) {
                JSONObject resultObj = res.getJSONObject("result");
                cacheLoginResult(ctx, resultObj.toString());
                saveUserInfo(resultObj.toString());
                SessionHelper.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * result must not be null. Below API 30 an encoded copy also goes to prefs, and getDeviceId
     * falls back to that copy, decoded.
     */
    public static void cacheLoginResult(Context ctx, String result) {
        UserStore.save(ctx, result);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // getBytes here and new String in getDeviceId both use the platform default charset,
            // so the encode and decode round trip matches.
            String encodeString = Encoder.encode(result.getBytes()); // 对缓存字符串编码存储
            PrefsUtil.put(PrefsUtil.DEVICE_ID_KEY, encodeString);
        }
    }


    /**
     * optString turns missing keys into empty strings, so these fields are never null after a
     * parse; null, empty or invalid input leaves the previous values in place.
     */
    public static void saveUserInfo(String result){
        try {
            if (result == null || result.equals("")) {
                return;
            }
            JSONObject res = new JSONObject(result);
            LoginSession.token = res.optString("token");
            LoginSession.gmail = res.optString("gmail");
            LoginSession.facebook = res.optString("facebook");
            LoginSession.username = res.optString("username");
            // optLong gives 0 for a missing or non-numeric uid: {"uid":12345} stores "12345",
            // while {"uid":"u42"} gives 0 and the text fallback below stores "u42".
            long uid = res.optLong("uid");
            LoginSession.uid = uid+"";
            //如果解析是空的，就使用optString方法获取uid
            if (uid==0L){
                LoginSession.uid = res.optString("uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the login result JSON stored by cacheLoginResult, or "" when none is found;
     * UserStore.load must not return null, because equals is called on its result.
     */
    public static String getDeviceId(Context ctx) {
        String cached = UserStore.load(ctx);
        if (cached.equals("")) {
            // 读SP兼容之前的设备ID
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                cached = PrefsUtil.get(PrefsUtil.DEVICE_ID_KEY);
                if (cached != null) {
                    cached = new String(Encoder.decode(cached)); // 解码缓存的编码字符串
                }
            }
            if (cached == null) {
                cached = "";
            }
        }
        return cached;
    }

    /**
     * Does not cache the result or clear SessionHelper, so this session lives only in
     * LoginSession. The caller's callback gets "" after the global listener, and invalid JSON
     * reports -3 with the raw reply.
     */
    public static void handleThirdPartyLoginResponse(Context ctx, String result, HkCallBack callback){
        if (result == null || result.equals("")) {
            return;
        }
        // 返回内容含用户token，不写入日志
        Logger.d("第三方渠道返回");

        try {
            JSONObject res = new JSONObject(result);
            int code = res.getInt("code");
            String msg = res.getString("msg");

            if (code == 200) {
                JSONObject resultObj = res.getJSONObject("result");
                saveUserInfo(resultObj.toString());
                GameCore.hasLogin = true;
                GameCore.loginCallBack.onSuccess(resultObj.toString());
                callback.onSuccess("");
            } else {
                GameCore.loginCallBack.onFailure(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GameCore.loginCallBack.onFailure(-3, result);
        }
    }
}
