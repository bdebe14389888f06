/*
 * Robolectric tests of CustomerServiceActivity's web view: which URL it loads, which links it
 * keeps, which it hands to other apps, and how a page's file input is answered by a content
 * picker. Each test builds the activity through setup and reads the WebViewClient and
 * WebChromeClient the activity installed back through the web view's shadow. It calls those
 * clients directly, then checks the intents the shadow activity recorded.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.ui.CustomerServiceActivity;
import com.daltara.lib.ui.weidgets.CustomWebView;
import com.daltara.lib.utils.ResUtil;
import com.daltara.stub.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /** The support page loads playerUrl; web links stay, others go to the system. */
    @Test
    public void pageLoadsPlayerUrlAndHandsOtherLinksToSystem() throws Exception {
        // Runs first so the SDK's URLs, playerUrl among them, point at the test backend by the
        // time the activity loads its page.
        TestBackend.get();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = activity.findViewById(ResUtil.view(activity, "webview"));
        assertTrue(web instanceof CustomWebView);
        assertEquals(ApiUrls.playerUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the web view loads the https link itself, and the next line confirms no
        // activity was started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://player-support.example/faq"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // true means the activity took the mailto link and started an ACTION_VIEW intent carrying
        // the same URI, checked next.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@player-support.example"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("mailto:help@player-support.example", sent.getDataString());
    }

    /** The page's file input asks the system for content; the picked URI reaches the page. */
    @Test
    public void fileChooserHandsPickedContentToPage() {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = activity.findViewById(ResUtil.view(activity, "webview"));
        // A one-slot array, because the lambda below can only assign through an effectively final
        // local.
        Uri[][] picked = new Uri[1][];
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                }));
        // The chooser must have started a GET_CONTENT activity for result with request code 50000;
        // receiveResult then answers that request as if one image had been picked.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(50000, asked.requestCode);
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked[0].length);
        assertEquals(photo, picked[0][0]);
    }
}
