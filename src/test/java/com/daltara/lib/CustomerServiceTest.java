package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /** J10: the support page loads playerUrl; web links stay, others go to the system. */
    @Test
    public void pageLoadsPlayerUrlAndHandsOtherLinksToSystem() throws Exception {
        TestBackend.get();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = activity.findViewById(ResUtil.view(activity, "webview"));
        assertTrue(web instanceof CustomWebView);
        assertEquals(ApiUrls.playerUrl, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://player-support.example/faq"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@player-support.example"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("mailto:help@player-support.example", sent.getDataString());
    }
}
