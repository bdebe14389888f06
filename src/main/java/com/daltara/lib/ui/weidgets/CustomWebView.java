/*
 * WebView subclass whose constructors apply the settings below, so views created in code and views
 * inflated from a layout behave the same.
 */
package com.daltara.lib.ui.weidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 开启 JS 与 DOM storage 的 WebView，可在布局中使用
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        // Delegates to the two-argument constructor so both paths share the settings.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
