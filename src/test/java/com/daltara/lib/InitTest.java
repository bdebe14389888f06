/*
 * Robolectric tests of SdkInitializer.init against the test backend. They cover the plain path, a
 * maintenance notice, a delayed rating prompt, retries after a refused config and after a failed
 * activation, and the permission tip and denial paths. Each test runs init on a fresh activity,
 * waits on the main looper, and checks the ordered callback events along with dialogs, toasts,
 * started intents and saved flags. Several tests edit the config by plain text replacement, so
 * they depend on the exact formatting of the shipped config file.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.ApiUrls;
import com.daltara.lib.init.SdkInitializer;
import com.daltara.lib.permission.PermissionGroup;
import com.daltara.lib.ui.dialog.MaintenanceDialog;
import com.daltara.lib.ui.dialog.PermissionTipDialog;
import com.daltara.lib.ui.dialog.RatingDialog;
import com.daltara.lib.utils.prefs.PrefsUtils;
import com.daltara.stub.BackendServer;
import com.daltara.stub.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private BackendServer server;
    private Activity activity;
    /**
     * Each callback in arrival order: the success message as given, or "fail" followed by the
     * code.
     */
    private final List<String> events = new ArrayList<>();
    private final HkCallBack cb = new HkCallBack() {
        @Override
        public void onSuccess(String msg) {
            events.add(msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("fail " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(boolean granted) {
        if (granted) {
            // Only the granted path grants the required group; init(false) leaves it ungranted for
            // the permission tests.
            shadowOf(activity.getApplication()).grantPermissions(PermissionGroup.REQUIRED);
        }
        SdkInitializer.getInstance().init(activity, cb);
    }

    private static void click(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SDK init without maintenance: config, activation, success. */
    @Test
    public void initReportsSuccess() throws Exception {
        init(true);
        TestBackend.await(() -> !events.isEmpty());
        // Exactly one event, the success message, with no failure before it.
        assertEquals(Arrays.asList("初始化成功"), events);
        assertTrue(PrefsUtils.isActivated(activity));
    }

    @Test
    public void maintenanceDialogButtonReportsSuccess() throws Exception {
        // Turns maintenance on with a time range; if the shipped config spaced these keys
        // differently, replace would change nothing and the await below would time out.
        server.setConfig(TestBackend.config().replace("\"switch\": \"0\", \"hold\": \"\"",
                "\"switch\": \"1\", \"hold\": \"10:00-12:00\""));
        init(true);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof MaintenanceDialog);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("10:00-12:00"));
        // Init is held at the dialog: no callback arrives until its button is pressed, and then
        // success is reported.
        assertTrue(events.isEmpty());
        click(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("初始化成功"), events);
    }

    /** rating.pop=1: after rating.time minutes the rating dialog opens the store and marks rated. */
    @Test
    public void ratingDialogAfterItsDelay() throws Exception {
        server.setConfig(TestBackend.config().replace("\"pop\": 0", "\"pop\": 1"));
        init(true);
        TestBackend.await(() -> !events.isEmpty());
        // Advances the looper's clock three minutes so the delayed rating dialog gets posted; this
        // passes only while the config's rating delay is no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        click(ShadowDialog.getLatestDialog());
        assertEquals("market://details?id=com.daltara.demo", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PrefsUtils.hasRated(activity));
    }

    @Test
    public void non200ConfigShowsToastReportsFailureThenRetries() throws Exception {
        // Replaces the whole config with a 503 reply; init must toast its msg and report fail 503.
        server.setConfig("{\"code\":503,\"msg\":\"服务器维护中\"}");
        init(true);
        TestBackend.await(() -> !events.isEmpty());
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        assertEquals("fail 503", events.get(0));
        // Restoring the config before advancing one second lets the scheduled retry succeed as the
        // second event.
        server.setConfig(TestBackend.config());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> events.size() == 2);
        assertEquals("初始化成功", events.get(1));
    }

    @Test
    public void failedActivationReportsFailureThenRetries() throws Exception {
        String reportActiveUrl = ApiUrls.reportActiveUrl;
        // Points activation at a path the backend does not serve, which yields the 404 checked
        // below.
        ApiUrls.reportActiveUrl = server.url() + "/v1/report/missing";
        try {
            init(true);
            TestBackend.await(() -> !events.isEmpty());
        } finally {
            ApiUrls.reportActiveUrl = reportActiveUrl;
        }
        assertEquals("fail 404", events.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> events.size() == 2);
        assertEquals("初始化成功", events.get(1));
    }

    @Test
    public void permissionTipShownUntilConfirmed() throws Exception {
        init(false);
        // With nothing granted, the first dialog init shows is the permission tip.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermissionTipDialog);
        click(tip);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        init(false);
        shadowOf(Looper.getMainLooper()).idle();
        // A second init shows no new dialog, so the latest is still the same tip, yet it starts
        // another permission request.
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Denial goes on with init; with a rationale a plain notice, without one a way to the settings. */
    @Test
    public void denialWithAndWithoutRationale() throws Exception {
        // Marks the tip as confirmed so init goes straight to the permission request.
        PrefsUtils.setPermissionTipConfirmed(activity, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        deny();
        // Denial still lets init finish with one event; with a rationale, the dialog clicked next
        // starts nothing.
        TestBackend.await(() -> events.size() == 1);
        click(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        deny();
        TestBackend.await(() -> events.size() == 2);
        click(ShadowDialog.getLatestDialog());
        // Without a rationale, the dialog's button opens this app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void deny() {
        init(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the permission request as a started activity; receiveResult answers
        // it the way the system permission screen would.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Each result of -1 is PackageManager.PERMISSION_DENIED.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PermissionGroup.REQUIRED)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1}));
    }
}
