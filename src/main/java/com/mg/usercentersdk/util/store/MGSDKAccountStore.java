/*
 * Persists saved accounts as a JSON array string under one key in a private SharedPreferences
 * file, and offers static string preferences in that same file. Every read parses the whole array
 * through load. Every change builds a new array and writes it back through save, so no cached copy
 * can go stale. saveAccount and deleteAccount both start from remove, which drops every entry with
 * that username, so after saveAccount exactly one entry holds it.
 */
package com.mg.usercentersdk.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.mg.usercentersdk.platform.model.UserBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号（最近登录的在前）和用户中心的偏好设置
 */
public class MGSDKAccountStore {

    private static final String PREFS_NAME = "mg_sdk_account_store";
    private static final String KEY_ACCOUNTS = "accounts";

    private final Context mContext;

    public MGSDKAccountStore(Context context) {
        // Keeps the application context, so a store built from an Activity does not hold on to
        // that Activity.
        mContext = context.getApplicationContext();
    }

    public List<UserBean> queryUserBean() {
        List<UserBean> list = new ArrayList<>();
        JSONArray array = load();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // optString returns "" for a missing field.
            list.add(new UserBean(item.optString("username"), item.optString("password")));
        }
        return list;
    }

    public String[] getAccountList() {
        List<UserBean> list = queryUserBean();
        String[] accounts = new String[list.size()];
        for (int i = 0; i < accounts.length; i++) {
            accounts[i] = list.get(i).getUsername();
        }
        return accounts;
    }

    /**
     * 保存账号并放到第一位
     */
    public void saveAccount(String username, String password) {
        // Example: with [b, a] stored, saving a leaves [b] after remove; the new entry for a goes
        // first, then the rest in their old order, giving [a, b].
        JSONArray array = remove(username);
        JSONArray saved = new JSONArray();
        try {
            saved.put(new JSONObject().put("username", username).put("password", password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < array.length(); i++) {
            saved.put(array.opt(i));
        }
        save(saved);
    }

    public void deleteAccount(String username) {
        save(remove(username));
    }

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private JSONArray remove(String username) {
        JSONArray array = load();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            // The match is exact and case-sensitive.
            if (!username.equals(array.optJSONObject(i).optString("username"))) {
                rest.put(array.opt(i));
            }
        }
        return rest;
    }

    private JSONArray load() {
        try {
            // A missing key parses from "[]", and text that is not a JSON array gives an empty
            // array too, so callers never see the exception.
            return new JSONArray(prefs().getString(KEY_ACCOUNTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void save(JSONArray array) {
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // load right after sees the new array.
        prefs().edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
