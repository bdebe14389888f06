package com.daltara.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.init.SdkInitializer;
import com.daltara.lib.permission.PermissionGroup;
import com.daltara.stub.BackendServer;
import com.mg.usercentersdk.widget.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Example: the shortest game that uses the SDK. GameActivity calls SDK init, channel init,
 * channel login, pay and logout, and prints each callback. Robolectric is the Android host here;
 * this class plays the device and the player: it starts the backend stand-in, grants the
 * permissions, and registers on the login screen with the account and password it types in
 * (-Dexample.account / -Dexample.password). Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    static final String ACCOUNT = System.getProperty("example.account", "player01");
    static final String PASSWORD = System.getProperty("example.password", "secret88");

    public static class GameActivity extends Activity {
        final ILogicApi platform = HkGameSdk.getInstance().getPlatform();
        boolean finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SdkInitializer.getInstance().init(this, new Step("SDK init", this::channelInit, null));
        }

        void channelInit() {
            platform.init(this, new Step("channel init", this::login, null));
        }

        void login() {
            platform.login(this, new Step("login", this::pay, null));
        }

        void pay() {
            PayParams params = new PayParams();
            params.setMoney(6);
            params.setProductID("gem60");
            params.setServerID("s1");
            params.setRoleID("r1");
            params.setRoleName("hero");
            platform.pay(this, params, new Step("pay", this::logout, this::logout));
        }

        void logout() {
            platform.setLogoutCallback(new Step("logout", () -> finished = true, null));
            platform.loadSetting(this, new RoleParams());
        }
    }

    /** Prints a callback, then goes on to the next step. */
    static class Step implements HkCallBack {
        final String name;
        final Runnable onSuccess;
        final Runnable onFailure;

        Step(String name, Runnable onSuccess, Runnable onFailure) {
            this.name = name;
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }

        @Override
        public void onSuccess(String data) {
            System.out.println("[example] " + name + ": onSuccess \"" + data + "\"");
            if (onSuccess != null) {
                onSuccess.run();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            System.out.println("[example] " + name + ": onFailure " + code + " \"" + msg + "\"");
            if (onFailure != null) {
                onFailure.run();
            }
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/config.json")), "UTF-8"));
        System.setProperty("daltara.sdk.url", server.url());
        System.setProperty("daltara.report.url", server.url());
        System.setProperty("daltara.pay.url", server.url());
        System.setProperty("mg.account.url", server.url() + "/uc");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroup.REQUIRED);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the login screen comes up in the SDK's WrapperActivity: the player taps register and
        // fills in the registration dialog, which registers the account and logs in
        loopUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WrapperActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("mg_sdk_login_dialog_register_button").performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        ((EditText) register.getWindow().getDecorView().findViewWithTag("mg_sdk_login_dialog_userid_edittext")).setText(ACCOUNT);
        ((EditText) register.getWindow().getDecorView().findViewWithTag("mg_sdk_login_dialog_password_edittext")).setText(PASSWORD);
        register.getWindow().getDecorView().findViewWithTag("mg_sdk_visitor_login_button").performClick();
        loopUntil(() -> game.finished);
        server.stop();
    }

    static void loopUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
