/*
 * Robolectric tests of payment. They cover ordering through PayManager with and without web
 * payment in the config, a refused order, and a channel's receipt check against the order's paid
 * state. setUp registers the callback as GameCore.loginCallBack, logs in as a visitor, waits for
 * that login result and clears it, so results then holds only payment outcomes.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.channel.LoginManager;
import com.daltara.lib.pay.PayManager;
import com.daltara.lib.platform.EmptyPlatform;
import com.daltara.lib.ui.dialog.WebPayDialog;
import com.daltara.lib.utils.ResUtil;
import com.daltara.stub.BackendServer;
import com.daltara.stub.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private BackendServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final HkCallBack cb = new HkCallBack() {
        @Override
        public void onSuccess(String data) {
            results.add(data);
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    /** A channel that takes the order and sends a receipt for it. */
    static class Channel extends EmptyPlatform {
        /**
         * The out_trade_no taken from the data handed to payResult; it stays null until then.
         */
        String order;

        @Override
        public void payResult(Context context, PayParams payParams, String data, HkCallBack callBack) {
            // The leading and trailing .* make the match cover the whole string, so it is replaced
            // by the captured group; {"out_trade_no":"HK1"} becomes HK1.
            order = data.replaceAll(".*\"out_trade_no\":\"(\\w+)\".*", "$1");
        }

        void receipt(Context context) {
            // Sends a receipt naming the captured order through the five-argument pay, with "6.0"
            // as the fourth argument.
            pay(context, "{\"orderId\":\"" + order + "\"}", "receipt-signature", "6.0", order);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSession.uid = LoginSession.token = LoginSession.username = "";
        GameCore.loginCallBack = cb;
        LoginManager.getInstance().loginOrRegisterVisitor(activity);
        TestBackend.await(() -> results.size() == 1);
        results.clear();
    }

    private static PayParams params() {
        PayParams params = new PayParams();
        params.setMoney(6);
        params.setProductID("gems_60");
        params.setServerID("1");
        params.setRoleID("r1");
        params.setRoleName("hero");
        return params;
    }

    /** A qzfUrl opens the web payment page; without one no dialog. */
    @Test
    public void orderOpensWebPayOnlyWithQzfUrl() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        PayManager.getInstance().pay(activity, params());
        // Waits 500 ms with no condition to show a negative: under the shipped config, no new
        // dialog appears.
        TestBackend.settle(500);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Inserts webpay 1 as the first key by replacing the config's first brace.
        server.setConfig(TestBackend.config().replaceFirst("\\{", "{\"webpay\":1,"));
        PayManager.getInstance().pay(activity, params());
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof WebPayDialog);
        WebView web = ShadowDialog.getLatestDialog().findViewById(ResUtil.view(activity, "webview"));
        // The page URL must carry the new order number, which starts with HK.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/v1/orders/page?out_trade_no=HK"));
    }

    @Test
    public void refusedOrderShowsServerMessage() throws Exception {
        // A token the backend rejects; the toast must show the server's msg.
        LoginSession.token = "stale";
        PayManager.getInstance().pay(activity, params());
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("please log in first", ShadowToast.getTextOfLatestToast());
    }

    /** The receipt check reports nothing while unpaid, onSuccess once the order is marked paid. */
    @Test
    public void receiptCheckSucceedsOnlyWhenPaid() throws Exception {
        Channel channel = new Channel();
        // The three-argument pay creates the order, and Channel's payResult override records its
        // number.
        channel.pay(activity, params(), cb);
        TestBackend.await(() -> channel.order != null);
        channel.receipt(activity);
        // For an unpaid order, no callback of any kind arrives within 500 ms.
        TestBackend.settle(500);
        assertTrue(results.isEmpty());
        server.markPaid(channel.order);
        channel.receipt(activity);
        TestBackend.await(() -> !results.isEmpty());
        // Once the order is paid, the callback gets onSuccess with empty data.
        assertEquals("", results.get(0));
    }
}
