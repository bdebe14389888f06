/*
 * Customer service page that loads ApiUrls.playerUrl into a CustomWebView and handles the page's
 * file uploads. When the page asks for files, FileChooserClient calls openFileChooser, which
 * stores the WebView's callback in a field and launches a system content picker under request code
 * 50000. onActivityResult then delivers the chosen URIs, or null on cancel or failure, and clears
 * the field. Each pending callback is answered before it is dropped or replaced, since the WebView
 * waits for every file callback to be answered.
 */
package com.daltara.lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.ui.weidgets.CustomWebView;
import com.daltara.lib.utils.ResUtil;

public class CustomerServiceActivity extends Activity {
    /**
     * Single-URI callback; the chooser client in this class passes null for it, so from there only
     * the array form is filled.
     */
    protected ValueCallback<Uri> filePathCallback = null;
    protected ValueCallback<Uri[]> filePathCallbacks = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results from this activity's own picker request are handled; other request codes
        // are ignored.
        if (requestCode == 50000) {
            try {
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        // Nothing picked: answered like a cancel.
                        onActivityResult(requestCode, RESULT_CANCELED, null);
                        return;
                    } else {
                        if (filePathCallback != null) {
                            // The single callback takes precedence and receives only the primary
                            // data URI.
                            filePathCallback.onReceiveValue(intent.getData());
                            filePathCallback = null;
                            return;
                        }

                        if (filePathCallbacks == null) {
                            return;
                        }

                        Uri[] results = null;
                        try {
                            // A single pick arrives as the data string, and several picks arrive
                            // as ClipData; for example, three selected images give a three-element
                            // array.
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.getClipData() != null) {
                                int itemCount = intent.getClipData().getItemCount();
                                results = new Uri[itemCount];

                                for (int i = 0; i < itemCount; i++) {
                                    results[i] = intent.getClipData().getItemAt(i).getUri();
                                }
                            }
                        } catch (Exception e) {
                            // If reading the result fails, results stays null and the callback is
                            // still answered below, so it is not left pending.
                            e.printStackTrace();
                        }

                        filePathCallbacks.onReceiveValue(results);
                        filePathCallbacks = null;
                        return;
                    }
                } else {
                    // On cancel or failure, whichever callback is pending receives null so the
                    // page can recover.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }

                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back closes the page instead of stepping through the web view's
        // history.
        this.finish();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are resolved by name through ResUtil.
        this.setContentView(ResUtil.layout(this, "hk_customer_service_activity"));
        CustomWebView webView = findViewById(ResUtil.view(this, "webview"));

        webView.setWebChromeClient(new FileChooserClient());
        webView.setWebViewClient(new CustomerServiceWebViewClient(this));
        webView.loadUrl(ApiUrls.playerUrl);
    }

    @SuppressLint("NewApi")
    protected void openFileChooser(ValueCallback<Uri> singleCallback, ValueCallback<Uri[]> multipleCallback, boolean multiple) {
        try {
            // Answers any earlier request with null before replacing it, so a new chooser does not
            // leave the previous callback waiting.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }

            filePathCallback = singleCallback;

            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
            }

            filePathCallbacks = multipleCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when the page allows it and the platform
            // supports EXTRA_ALLOW_MULTIPLE.
            if (multiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            intent.setType("image/*,video/*");
            // The same code 50000 is checked in onActivityResult to route the result back to the
            // stored callbacks.
            startActivityForResult(intent, 50000);
        } catch (Exception e) {
            e.printStackTrace();
            // No picker started: the pending callbacks are answered like a cancel.
            onActivityResult(50000, RESULT_CANCELED, null);
        }
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW, with the new-task flag set on the
     * intent.
     */
    final void launchUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Looks up the Play Store package by name and returns true only when it exists with a label
     * other than "Market". For example, a label of "Google Play Store" gives true, while a missing
     * package gives false.
     */
    public boolean isGooglePlayInstalled() {
        PackageManager pm = this.getPackageManager();
        try {
            String label = (String) pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(pm);
            if (label != null) {
                if (!label.equals("Market")) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private class FileChooserClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Maps the page's open-multiple mode to the picker's multiple flag and returns true,
            // telling the WebView the app handles the chooser. On older versions it returns false,
            // leaving the chooser to the WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean multiple = false;
                if(fileChooserParams.getMode()== FileChooserParams.MODE_OPEN_MULTIPLE){
                    multiple = true;
                }
                CustomerServiceActivity.this.openFileChooser(null,filePathCallback,multiple);
                return true;
            }else {
                return false;
            }
        }

    }
}
