package com.mg.usercentersdk.assi.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mg.usercentersdk.util.EventHandler;

/**
 * 包装 WebView：开启 JS，页面加载完成时触发 EVENT_URL_LOADED（参数为 url）
 */
public class MgWebViewProxy {

    public final EventHandler<String> EVENT_URL_LOADED = new EventHandler<>();
    private final MgWebView mWebview;

    @SuppressLint("SetJavaScriptEnabled")
    public MgWebViewProxy(Activity activity) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                EVENT_URL_LOADED.execute(MgWebViewProxy.this, url);
            }
        });
        mWebview = new MgWebView(webView);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebview.webView.addJavascriptInterface(object, name);
    }

    public MgWebView getWebview() {
        return mWebview;
    }

    public void load(String url) {
        mWebview.webView.loadUrl(url);
    }

    public static class MgWebView {
        private final WebView webView;

        MgWebView(WebView webView) {
            this.webView = webView;
        }

        public View getWebviewRoot() {
            return webView;
        }
    }
}
