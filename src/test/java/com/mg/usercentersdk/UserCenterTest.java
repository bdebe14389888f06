/*
 * Drives the SDK's user-center flows end to end under Robolectric. Each test either goes through
 * MgPlatform (init, login, pay, logout, lifecycle) or opens the SDK's dialogs directly. It then
 * presses views found by string tag and checks toasts, dialogs, the account store and the strings
 * collected by one shared callback. Requests go to the server returned by TestBackend.get(), so
 * every asynchronous step is awaited with TestBackend.await on a condition. setUp initialises the
 * platform before each test, and the helpers register fresh random accounts so that names never
 * collide between tests.
 */
package com.mg.usercentersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.platform.MgPlatform;
import com.daltara.stub.BackendServer;
import com.daltara.stub.TestBackend;
import com.mg.usercentersdk.assi.http.HttpRequest;
import com.mg.usercentersdk.library.R;
import com.mg.usercentersdk.platform.BindEmailDialog;
import com.mg.usercentersdk.platform.ExistingAccountLoginDialog;
import com.mg.usercentersdk.platform.LoginDialog;
import com.mg.usercentersdk.platform.LoginView_ThirdLogin;
import com.mg.usercentersdk.platform.VisitorLoginDialog;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.util.store.MGSDKAccountStore;
import com.mg.usercentersdk.widget.WrapperActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The user-center jobs through MgPlatform and the real dialogs, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Its url() is the base for every expected link, and markPaid and codeSentTo let tests drive
     * payment state and verification codes.
     */
    private BackendServer server;
    private Activity game;
    private MgPlatform platform;
    /**
     * Every callback appends "ok:<data>" or "fail:<code>:<msg>" here, so asserts compare plain
     * strings. Tests clear it right before the step they check.
     */
    private final List<String> results = new ArrayList<>();
    private List<String> initResults;
    /**
     * The same callback is passed to init, login, pay and logout, so results can only be read
     * correctly if the earlier entries were cleared first.
     */
    private final HkCallBack cb = new HkCallBack() {
        @Override
        public void onSuccess(String data) {
            results.add("ok:" + data);
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add("fail:" + code + ":" + msg);
        }
    };

    /**
     * GameCore.hasLogin is a static flag, so it is reset here to give each test the same
     * logged-out start.
     */
    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameCore.hasLogin = false;
        platform = (MgPlatform) HkGameSdk.getInstance().getPlatform();
        platform.init(game, cb);
        // Waits for init's single report, then moves it into initResults so that init's entry
        // never shows up in a test's own asserts.
        TestBackend.await(() -> !results.isEmpty());
        initResults = new ArrayList<>(results);
        results.clear();
    }

    @Test
    public void channelInitFetchesAppInfoAndReportsFailure() throws Exception {
        // Init succeeds with empty data. The app info holds the account server's appinfo fields:
        // privacyUrl built on the server URL, and thirdLogin ids in the order Google, FaceBook,
        // Phone, so index 2 is "Phone".
        assertEquals(Arrays.asList("ok:"), initResults);
        assertEquals(server.url() + "/uc/privacy", MGSdkPlatform.getInstance().getAppInfo().getPrivacyUrl());
        assertEquals("Phone", MGSdkPlatform.getInstance().getAppInfo().getLstThirdLogin().get(2).getId());

        // Loopback port 1 makes the second init's appinfo request fail. The finally block puts the
        // property back so that later tests in the same JVM reach the server again.
        System.setProperty("mg.account.url", "http://127.0.0.1:1/uc");
        try {
            platform.init(game, cb);
            TestBackend.await(() -> !results.isEmpty());
        } finally {
            System.setProperty("mg.account.url", server.url() + "/uc");
        }
        // The failed init reports code 0 with an empty message.
        assertEquals(Arrays.asList("fail:0:"), results);
    }

    @Test
    public void channelLoginSendsUserCenterTokenToBackend() throws Exception {
        String name = register();
        login(name);
        // The login data is a JSON object carrying the username; the message shows the whole entry
        // if the check fails.
        assertTrue(results.get(0), results.get(0).startsWith("ok:{") && results.get(0).contains("\"username\":\"" + name + "\""));
        assertEquals(str(R.string.mg_sdk_login_success), ShadowToast.getTextOfLatestToast());
        // A successful login saves the name as the store's first account.
        assertEquals(name, MGSdkPlatform.getInstance().getStore().getAccountList()[0]);
        assertTrue(GameCore.hasLogin);
    }

    @Test
    public void logoutReportsToLogoutCallback() {
        // hasLogin is forced to true because the logout path is checked without a real login
        // first.
        GameCore.hasLogin = true;
        platform.setLogoutCallback(cb);
        platform.loadSetting(game, new RoleParams());
        // Expected outcome: loadSetting reports through the logout callback with empty data,
        // clears hasLogin, and stores "true" under the com.mg.logout preference.
        assertEquals(Arrays.asList("ok:"), results);
        assertFalse(GameCore.hasLogin);
        assertEquals("true", MGSDKAccountStore.getPreference(game, "com.mg.logout"));
    }

    // Channel pay: unpaid, then paid once the test marks that order paid
    @Test
    public void channelPayUnpaidThenPaid() throws Exception {
        login(register());
        results.clear();
        // Cleared so that the only "pay " log line found below belongs to this payment.
        ShadowLog.clear();
        PayParams params = new PayParams();
        params.setMoney(6);
        params.setProductID("gem60");
        params.setServerID("s1");
        params.setRoleID("r1");
        params.setRoleName("hero");
        platform.pay(game, params, cb);
        TestBackend.await(() -> !results.isEmpty());
        // The account server answers unpaid for any order not yet marked, and the SDK reports that
        // as code -2.
        assertEquals(Arrays.asList("fail:-2:支付失败"), results);

        // The order id is read from the SDK's MGAndroidSDK log line. It is the text after " order
        // ", which is 7 characters long, so "pay x order ab12" gives "ab12".
        String log = ShadowLog.getLogsForTag("MGAndroidSDK").stream().filter(l -> l.msg.startsWith("pay ")).findFirst().get().msg;
        String orderId = log.substring(log.indexOf(" order ") + 7);
        server.markPaid(orderId);
        results.clear();
        // payResult gets a result JSON whose out_trade_no is the marked order, so this time the
        // server answers paid and the callback reports ok with empty data.
        platform.payResult(game, params, "{\"result\":{\"out_trade_no\":\"" + orderId + "\",\"productid\":\"gem60\"}}", cb);
        TestBackend.await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("ok:"), results);
    }

    // Empty fields send nothing; a wrong password shows the server's error
    @Test
    public void accountLoginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String name = register();
        Dialog dialog = startLogin();
        // Both fields are empty, so the dialog refuses with a toast and stays the latest dialog
        // without sending anything.
        click(dialog, "mg_sdk_login_dialog_login_button");
        assertEquals(str(R.string.mg_sdk_username_password_no_null), ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        TextView forget = (TextView) dialog.findViewById(R.id.forgetPassword);
        // The forgot-password text carries a URLSpan built on the server URL plus
        // /uc/auth?action=retrieve.
        URLSpan link = ((Spanned) forget.getText()).getSpans(0, forget.length(), URLSpan.class)[0];
        assertEquals(server.url() + "/uc/auth?action=retrieve", link.getURL());

        type(dialog, "mg_sdk_login_dialog_userid_edittext", name);
        type(dialog, "mg_sdk_login_dialog_password_edittext", "wrong123");
        click(dialog, "mg_sdk_login_dialog_login_button");
        // The account server's login call refuses a wrong password with this exact message, and
        // the dialog shows it as a toast.
        TestBackend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login never reaches the callback, and the dialog stays open for another try.
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }

    // Saved accounts screen, dropdown delete, enter game
    @Test
    public void savedAccountScreenDeletesAndLogsIn() throws Exception {
        String first = register();
        String second = register();
        MGSDKAccountStore store = MGSdkPlatform.getInstance().getStore();
        // With saved accounts in the store, startLogin opens ExistingAccountLoginDialog instead of
        // LoginDialog. The account saved last is filled in.
        store.saveAccount(first, "pass1234");
        store.saveAccount(second, "pass1234");
        Dialog dialog = startLogin();
        assertTrue(dialog instanceof ExistingAccountLoginDialog);
        assertEquals(second, text(dialog, "mg_sdk_login_dialog_userid_edittext"));

        click(dialog, "mg_sdk_login_dialog_userlist_imagebutton");
        ListView list = (ListView) view(dialog, "mg_sdk_login_dialog_userlist_listview");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is the account saved first, because the list puts the latest saved account at row
        // 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(first, ((TextView) row.findViewWithTag("mg_sdk_login_dialog_user_account")).getText().toString());
        // Deleting a row removes that account from the store and hides the dropdown list.
        row.findViewWithTag("mg_sdk_username_del_button").performClick();
        assertEquals(Arrays.asList(second), Arrays.asList(store.getAccountList()));
        assertEquals(View.GONE, list.getVisibility());

        // Enter-game logs in as the remaining prefilled account with its saved password.
        click(dialog, "enter_game_button");
        TestBackend.await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).contains("\"username\":\"" + second + "\""));
    }

    // The saved-account screen over the login screen: shown password keeps its text class; back returns
    @Test
    public void savedAccountScreenShowsPasswordAndGoesBack() throws Exception {
        Dialog login = startLogin();
        // The account is saved only after startLogin, so the screen already open is the one for an
        // empty store. The saved-account dialog is then built by hand on top of it, on the
        // WrapperActivity instance.
        MGSdkPlatform.getInstance().getStore().saveAccount(register(), "pass1234");
        Dialog saved = new ExistingAccountLoginDialog(WrapperActivity.getInstance(), login);
        saved.show();
        // Showing the saved-account dialog hides the login dialog it was given.
        assertFalse(login.isShowing());
        ((CheckBox) view(saved, "mg_sdk_password_control")).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(saved, "mg_sdk_login_dialog_password_edittext")).getInputType());
        // Back closes the saved-account dialog and shows the login dialog again.
        click(saved, "mg_sdk_btn_back");
        assertFalse(saved.isShowing());
        assertTrue(login.isShowing());
    }

    // Register button -> registration rules; visitor account fetched, then registered
    @Test
    public void registrationRulesAndVisitorAccount() throws Exception {
        Dialog login = startLogin();
        click(login, "mg_sdk_login_dialog_register_button");
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register instanceof VisitorLoginDialog);
        // A name starting with a digit is refused with the username error, checked without waiting
        // on the server.
        type(register, "mg_sdk_login_dialog_userid_edittext", "9player");
        type(register, "mg_sdk_login_dialog_password_edittext", "pass1234");
        click(register, "mg_sdk_visitor_login_button");
        assertEquals(str(R.string.login_view_sign_up_user_name_error), ShadowToast.getTextOfLatestToast());
        type(register, "mg_sdk_login_dialog_userid_edittext", "player9");
        // The name is now valid, but '-' is outside letters and digits, so the password error is
        // shown and no new dialog opens.
        type(register, "mg_sdk_login_dialog_password_edittext", "pass-1234");
        click(register, "mg_sdk_visitor_login_button");
        assertEquals(str(R.string.login_view_sign_up_password_error), ShadowToast.getTextOfLatestToast());
        assertSame(register, ShadowDialog.getLatestDialog());

        click(register, "mg_sdk_visitor_back_button");
        assertTrue(login.isShowing());
        // The visitor button asks the server for a generated account. The server's visitor call
        // returns "mg" plus 8 digits and an 8-character random password, and the SDK shows them
        // prefilled in a VisitorLoginDialog.
        click(login, "mg_sdk_visitor_login_button");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof VisitorLoginDialog);
        Dialog visitor = ShadowDialog.getLatestDialog();
        String account = text(visitor, "mg_sdk_login_dialog_userid_edittext");
        assertTrue(account, account.startsWith("mg") && !text(visitor, "mg_sdk_login_dialog_password_edittext").isEmpty());
        // Pressing the button registers the prefilled account, logs in, and saves it as the
        // store's first account.
        click(visitor, "mg_sdk_visitor_login_button");
        TestBackend.await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).contains("\"username\":\"" + account + "\""));
        assertEquals(account, MGSdkPlatform.getInstance().getStore().getAccountList()[0]);
    }

    // The registration and bind dialogs on a plain activity show the privacy link; close leaves the game
    @Test
    public void dialogsOnPlainActivity() {
        // Both dialogs are built on the plain game activity rather than WrapperActivity. The
        // agreement link of each equals the privacyUrl from appinfo.
        for (Dialog dialog : new Dialog[]{new VisitorLoginDialog(game), new BindEmailDialog(game)}) {
            dialog.show();
            TextView agreement = (TextView) dialog.findViewById(R.id.agreement);
            URLSpan link = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), URLSpan.class)[0];
            assertEquals(server.url() + "/uc/privacy", link.getURL());
        }
        // The latest dialog is the BindEmailDialog. Closing it hides it and leaves the game
        // activity running.
        click(ShadowDialog.getLatestDialog(), "mg_sdk_btn_close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(game.isFinishing());
    }

    // Bind email from the saved-account screen's command link
    @Test
    public void bindEmailWithWrongThenRightCode() throws Exception {
        login(register());
        results.clear();
        // The login above saved the account, so this opens the saved-account screen, whose
        // bindEmail text carries a clickable span.
        Dialog saved = startLogin();
        TextView link = (TextView) saved.findViewById(R.id.bindEmail);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
        spans[0].onClick(link);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindEmailDialog);

        // A random address keeps codes from different runs apart, since the server keeps one code
        // per target.
        String email = "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        type(bind, "bind_number_edit_test", email);
        click(bind, "get_verification_code_button");
        TestBackend.await(() -> str(R.string.mg_sdk_string_message_code_has_send).equals(ShadowToast.getTextOfLatestToast()));
        // Server codes run from 100000 to 999999, so "000000" never matches. A wrong code also
        // leaves the real code stored, so it still works on the next try.
        type(bind, "verification_code_edit_test", "000000");
        click(bind, "mg_sdk_bind_button");
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused code the user info still shows no bound email.
        assertFalse(MGSdkPlatform.getInstance().getUserInfo().getBindEmail());

        type(bind, "verification_code_edit_test", server.codeSentTo(email));
        click(bind, "mg_sdk_bind_button");
        TestBackend.await(() -> str(R.string.mg_sdk_bind_mobile_success_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MGSdkPlatform.getInstance().getUserInfo().getBindEmail());
        // After the bind succeeds, an ok entry with a JSON object also reaches the callback.
        TestBackend.await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("ok:{"));
    }

    // The "Phone" third-party icon (its own placeholder) opens phone login by code
    @Test
    public void phoneLoginByCode() throws Exception {
        Dialog login = startLogin();
        // The third-login icon is tagged with its id from appinfo. The "Phone" icon uses the SDK's
        // own phone drawable.
        ImageView icon = (ImageView) view(login, "Phone");
        assertEquals(R.drawable.mg_sdk_third_phone, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        // Phone login reuses BindEmailDialog.
        assertTrue(phone instanceof BindEmailDialog);
        type(phone, "bind_number_edit_test", "13800138000");
        click(phone, "get_verification_code_button");
        // The SDK sends the number with a "+86-" prefix, which the server's phone rule accepts, so
        // the code is stored under that string.
        TestBackend.await(() -> server.codeSentTo("+86-13800138000") != null);
        type(phone, "verification_code_edit_test", server.codeSentTo("+86-13800138000"));
        click(phone, "mg_sdk_bind_button");
        TestBackend.await(() -> !results.isEmpty());
        // With no account bound to the number, the server's phoneregister call creates one named
        // after the prefixed number.
        assertTrue(results.get(0), results.get(0).contains("\"username\":\"+86-13800138000\""));
    }

    // The page's notify comes on the JS bridge thread; the token stays out of the log
    @Test
    public void thirdLoginWebViewFillsUserInfo() throws Exception {
        LoginView_ThirdLogin view = new LoginView_ThirdLogin(game);
        game.setContentView(view);
        // The view starts hidden, so the VISIBLE check after onPageFinished shows that the page
        // load itself made it visible.
        view.setVisibility(View.GONE);
        String url = server.url() + "/uc/auth";
        view.show(url);
        // Child 1 of the view is the WebView.
        WebView web = (WebView) view.getChildAt(1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Runs work posted to the main looper before the bridge call is made.
        shadowOf(game.getMainLooper()).idle();

        // "external" is the JavaScript interface the page calls. Its notify(String) takes the
        // page's result JSON.
        Object external = shadowOf(web).getJavascriptInterface("external");
        Method notify = external.getClass().getDeclaredMethod("notify", String.class);
        notify.setAccessible(true);
        Throwable[] failed = new Throwable[1];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // stdout is captured during the call so the token can be checked to be absent from any
        // printed output.
        System.setOut(new PrintStream(out, true));
        // notify is invoked on a separate thread, as a WebView calls its bridge. Reflection wraps
        // any exception, so getCause() keeps the SDK's own exception.
        Thread bridge = new Thread(() -> {
            try {
                notify.invoke(external, "{\"Result\":\"success\",\"BindPhone\":\"true\",\"BindEmail\":\"false\","
                        + "\"PasswordProtected\":\"false\",\"AccountFull\":\"g_player\",\"Id\":\"77\",\"Token\":\"t77\"}");
            } catch (Exception e) {
                failed[0] = e.getCause();
            }
        });
        bridge.start();
        bridge.join();
        System.setOut(console);
        assertEquals(null, failed[0]);
        // The view hides itself after a successful notify.
        TestBackend.await(() -> view.getVisibility() == View.GONE);
        assertFalse(out.toString(), out.toString().contains("t77"));
        UserInfo info = MGSdkPlatform.getInstance().getUserInfo();
        // UserInfo is filled from the JSON's Id, Token and AccountFull fields, and BindPhone
        // "true" becomes true.
        assertEquals(Arrays.asList("77", "t77", "g_player"), Arrays.asList(info.getId(), info.getToken(), info.getAccount()));
        assertTrue(info.getBindPhone());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void lifecycleIsForwarded() {
        // The log is cleared so that only these calls' MGAndroidSDK entries are compared, in call
        // order.
        ShadowLog.clear();
        platform.onStart(game);
        platform.onRestart(game);
        platform.onResume(game);
        platform.onPause(game);
        platform.onStop(game);
        platform.onDestroy(game);
        platform.onActivityResult(game, 7, Activity.RESULT_OK, null);
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MGAndroidSDK")) {
            calls.add(item.msg);
        }
        // Each lifecycle call logs its name. onActivityResult also logs the request code and
        // result code, where RESULT_OK is -1.
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onActivityResult 7 -1"), calls);
    }

    /** A new account on the account server (the module's own client). */
    private String register() throws Exception {
        // "u" plus 10 hex characters gives an 11-character name starting with a letter, which
        // passes the account rule of a letter followed by 5 to 29 more characters.
        String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        boolean[] done = new boolean[1];
        // Registers straight through the module's HttpRequest, without any dialog. Status 0 counts
        // as success.
        HttpRequest.getInstance().doRequestRegister(name, "pass1234", (action, status, element, error) -> done[0] = status == 0);
        TestBackend.await(() -> done[0]);
        return name;
    }

    /** Channel login: platform.login, the account screen, login; the backend's result reaches cb. */
    private void login(String name) throws Exception {
        results.clear();
        Dialog dialog = startLogin();
        // login expects the empty-store screen. A test that has already saved accounts gets
        // ExistingAccountLoginDialog from startLogin instead.
        assertTrue(dialog instanceof LoginDialog);
        type(dialog, "mg_sdk_login_dialog_userid_edittext", name);
        type(dialog, "mg_sdk_login_dialog_password_edittext", "pass1234");
        click(dialog, "mg_sdk_login_dialog_login_button");
        TestBackend.await(() -> !results.isEmpty());
    }

    private Dialog startLogin() {
        // platform.login only records an intent for WrapperActivity. The test starts that activity
        // itself, and its setup shows the dialog that is returned.
        platform.login(game, cb);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(WrapperActivity.class, intent).setup();
        return ShadowDialog.getLatestDialog();
    }

    private String str(int id) {
        return game.getString(id);
    }

    /**
     * Views are looked up by their string tag in the dialog's decor view. A tag that is missing
     * gives null, so click and type then fail with a NullPointerException.
     */
    private static View view(Dialog dialog, String tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Dialog dialog, String tag) {
        return ((EditText) view(dialog, tag)).getText().toString();
    }

    private static void type(Dialog dialog, String tag, String text) {
        ((EditText) view(dialog, tag)).setText(text);
    }

    private static void click(Dialog dialog, String tag) {
        view(dialog, tag).performClick();
    }
}
