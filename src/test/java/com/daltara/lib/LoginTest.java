/*
 * Robolectric tests of visitor login through LoginManager. They cover registering without a cached
 * session, logging in with the cached one, restoring it from the prefs copy below API 30, refusing
 * a forged session, and silent refresh. setUp starts the backend and clears the static
 * LoginSession fields and GameCore.hasLogin so each test begins logged out. It then registers a
 * callback that appends the success data, or "code msg", to results.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.config.LoginSession;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.login.LoginResponseHandler;
import com.daltara.lib.login.channel.LoginManager;
import com.daltara.lib.platform.EmptyPlatform;
import com.daltara.lib.utils.storage.UserStore;
import com.daltara.stub.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSession.uid = LoginSession.token = LoginSession.username = "";
        GameCore.hasLogin = false;
        // the login callback is handed in through the platform
        new EmptyPlatform().login(activity, new HkCallBack() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
    }

    /**
     * Starts a visitor login or registration and waits for the n-th result overall, which it
     * parses as the session JSON.
     */
    private JSONObject visitor(int n) throws Exception {
        LoginManager.getInstance().loginOrRegisterVisitor(activity);
        TestBackend.await(() -> results.size() == n);
        return new JSONObject(results.get(n - 1));
    }

    /** Reg without a cached session, then login with the cached one. */
    @Test
    public void visitorRegistersThenLogsInWithCachedSession() throws Exception {
        JSONObject reg = visitor(1);
        assertTrue(GameCore.hasLogin);
        // The stored device id is the full registration JSON.
        assertEquals(reg.toString(), LoginResponseHandler.getDeviceId(activity));
        // Clearing the in-memory session makes the second call use the cached one, which must give
        // back the same uid and username.
        LoginSession.uid = LoginSession.token = LoginSession.username = "";
        JSONObject login = visitor(2);
        assertEquals(reg.getLong("uid"), login.getLong("uid"));
        assertEquals(reg.getString("username"), login.getString("username"));
        assertEquals(login.getString("token"), LoginSession.token);
    }

    /** Visitor login below API 30: with the user store empty, the encoded prefs copy gives the cached session. */
    @Test
    public void prefsCopyRestoresSessionBelowApi30() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Sets the static SDK_INT by reflection to take the pre-30 path; the finally block puts
        // the real value back so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            LoginManager.getInstance().init(activity);
            JSONObject reg = visitor(1);
            // Empties the user store, so only the prefs copy can supply the session.
            UserStore.save(activity, "");
            LoginSession.uid = LoginSession.token = LoginSession.username = "";
            assertEquals(reg.getString("username"), visitor(2).getString("username"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void badSessionIsRefused() throws Exception {
        UserStore.save(activity, "{\"uid\":100001,\"username\":\"visitor100001\",\"token\":\"forged\"}");
        LoginManager.getInstance().loginOrRegisterVisitor(activity);
        TestBackend.await(() -> !results.isEmpty());
        // A forged token must end in onFailure with code 401; the result itself is the assert
        // message, shown if the check fails.
        assertTrue(results.get(0), results.get(0).startsWith("401 "));
    }

    /** Silent login, directly and on the clock broadcasts, refreshes the session and reports nothing. */
    @Test
    public void silentLoginRefreshesSession() throws Exception {
        visitor(1);
        // null stands for calling silentLogin directly; the two actions send clock broadcasts that
        // must trigger the same refresh.
        for (String action : new String[]{null, Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED}) {
            String token = LoginSession.token;
            if (action == null) {
                LoginManager.getInstance().silentLogin(activity);
            } else {
                activity.sendBroadcast(new Intent(action));
            }
            TestBackend.await(() -> !LoginSession.token.equals(token));
            // The stored session must hold the new token too, not only LoginSession.
            assertNotEquals(token, new JSONObject(UserStore.load(activity)).getString("token"));
        }
        // Waits 200 ms so a late callback would still be counted; results must hold only the first
        // visitor login.
        TestBackend.settle(200);
        assertEquals(1, results.size());
    }
}
