/*
 * Full-screen payment page with a close button. It loads the given URL in the layout's
 * CustomWebView.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebViewClient;

import com.daltara.lib.ui.weidgets.CustomWebView;
import com.daltara.lib.utils.ResUtil;

/**
 * 网页支付：加载下单返回的支付页，带关闭按钮
 */
public class WebPayDialog extends Dialog {
    public WebPayDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are looked up by name through ResUtil; the hk_web_pay_dialog layout
        // must contain views with ids webview and close.
        setContentView(ResUtil.layout(context, "hk_web_pay_dialog"));
        // Set after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CustomWebView webView = findViewById(ResUtil.view(context, "webview"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(ResUtil.view(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
