/*
 * Decides where the customer service page's links open.
 */
package com.daltara.lib.ui;

import android.content.ActivityNotFoundException;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltara.lib.utils.Logger;

/**
 * 客服页链接：网页留在页内，其它链接交给系统；商店链接仅在装有 Google Play 时打开
 */
public class CustomerServiceWebViewClient extends WebViewClient {
    final CustomerServiceActivity activity;

    public CustomerServiceWebViewClient(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https pages itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // Returning true without launching anything drops market links when Google Play is
        // missing.
        if (url.startsWith("market://") && !activity.isGooglePlayInstalled()) {
            return true;
        }
        try {
            // Any other scheme goes to the activity's launchUrl; when no app can handle it, the
            // failure is only logged.
            activity.launchUrl(url);
        } catch (ActivityNotFoundException e) {
            Logger.d("无法打开链接：" + url);
        }
        return true;
    }
}
