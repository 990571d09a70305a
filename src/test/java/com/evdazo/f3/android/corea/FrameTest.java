/*
 * Tests start-up and the core screens in Robolectric against StandInServer, whose JSON tree
 * (server.data()) the tests read to check what the app sent and edit to steer its answers. setUp
 * provides the application, a running server and the phone-state permission. startApp launches
 * WelcomeUI and returns the intent of the first activity it starts, so tests can see whether
 * start-up chose HomeUI or LoginUI. Tests that change the "ec" object or stop the server put it
 * back, either in a finally block or in tearDown, so that later tests see the original data.
 */
package com.evdazo.f3.android.corea;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.manager.AdiviceSettingTask;
import com.evdazo.f3.android.corea.manager.AsyncUserThread;
import com.evdazo.f3.android.corea.manager.BdPushBindManager;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.GetClientParams;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.corea.ui.HomeUI;
import com.evdazo.f3.android.corea.ui.WelcomeUI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    private Application app;
    /**
     * Tests that stop the server reassign this field when they restart it, so tearDown always
     * writes to the running instance.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
        // WelcomeUI reads the phone through TelephonyManager, so the permission must be granted
        // before any launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Undoes the registtype of 1 that forcedLoginHasNoCancel sets, so the next test starts
        // with registtype 2.
        server.data().getAsJsonObject("ec").addProperty("registtype", 2);
    }

    /**
     * Start-up runs on the main looper; nextStarted polls it until WelcomeUI starts its next
     * screen, or fails after ten seconds.
     */
    private Intent startApp() {
        Robo.launch(new Intent(app, WelcomeUI.class));
        return Robo.nextStarted();
    }

    @Test
    public void knownPhoneLogsInAndGoesHome() {
        // With this device id, start-up goes to HomeUI and stores user u1001, as the next
        // assertions check.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Intent home = startApp();
        assertEquals(HomeUI.class.getName(), home.getComponent().getClassName());
        assertEquals("u1001", new PreferencesManager(app).getUserNewId());
        // The push key is saved later than the redirect, so the test keeps running the looper
        // until it shows up rather than asserting at once.
        Robo.waitFor("share keys", () -> "baidupushapikey0001".equals(new PushbPreferences(app).getBaiduPushApiKey()));
        assertEquals("wxappid0001", ClientConfig.WEIXIN_APP_ID);
        assertEquals("http://wap.membercard.example/sina/callback", ClientConfig.SINA_WEIBO_CALLBACK_URL);
        assertTrue(ClientConfig.HAVE_QQ_LOGIN);
        assertFalse(ClientConfig.HAVE_WECHAT_LOGIN);
    }

    @Test
    public void newPhoneGetsClientParamsAndIsAskedToLogInOnce() {
        // No device id is set here, so start-up goes to LoginUI, and isCancle true lets the user
        // skip logging in.
        Intent login = startApp();
        assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isCancle", false));
        PreferencesManager prefs = new PreferencesManager(app);
        assertEquals(10, prefs.getUserRegistStatus());
        // Loads Constants from what start-up stored; TT_UDP_PORT and the SMS number are only
        // checked after this call.
        Constants.InitValue(app);
        assertEquals(8090, Constants.TT_UDP_PORT);
        assertEquals("106500000000000002", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
        // A second start goes straight to HomeUI, so the login prompt is shown only once.
        assertEquals(HomeUI.class.getName(), startApp().getComponent().getClassName());
        LoginUI skip = Robo.launch(login);
        // The right title button skips logging in; it starts HomeUI and finishes LoginUI.
        skip.tbGetButtonRight().performClick();
        assertEquals(HomeUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skip.isFinishing());
    }

    @Test
    public void forcedLoginHasNoCancel() {
        // A registtype of 1 forces login: isCancle comes out false and the skip button is not
        // shown.
        server.data().getAsJsonObject("ec").addProperty("registtype", 1);
        Intent login = startApp();
        assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isCancle", true));
        LoginUI ui = Robo.launch(login);
        assertFalse(ui.tbGetButtonRight().isShown());
    }

    @Test
    public void serverNotAnsweringShowsNetworkError() {
        // With the server stopped, WelcomeUI's request fails and it shows the
        // global_failed_network dialog; the finally block restarts the server and stores the new
        // instance.
        StandInServer.stop();
        try {
            Robo.launch(new Intent(app, WelcomeUI.class));
            Robo.waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(app.getString(R.string.global_failed_network),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server = Robo.server();
        }
    }

    @Test
    public void falseResultStoresNoClientParams() {
        // This ecid makes the server answer with a false result: run() returns false, the central
        // server stays "", and start-up still reaches HomeUI.
        server.data().getAsJsonObject("ec").addProperty("ecid", "000000");
        try {
            assertFalse(new GetClientParams(app).run());
            assertEquals("", new PreferencesManager(app).getCentralServer());
            assertEquals(HomeUI.class.getName(), startApp().getComponent().getClassName());
        } finally {
            server.data().getAsJsonObject("ec").addProperty("ecid", "602760");
        }
    }

    @Test
    public void homeOpensModuleEntrance() {
        HomeUI home = Robo.launch(new Intent(app, HomeUI.class));
        ListView list = (ListView) home.findViewById(R.id.lv_home);
        // The home list has five entries; clicking position 0 starts the entrance screen with
        // module_type 1 and activity_level 0.
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent entrance = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evdazo.f3.android.module.articlea.NewsListUI", entrance.getComponent().getClassName());
        assertEquals(1, entrance.getIntExtra("module_type", 0));
        assertEquals("资讯", entrance.getStringExtra("title"));
        assertEquals(0, entrance.getIntExtra("activity_level", -1));
    }

    /**
     * goToLogin only records a started intent; launching that intent is what creates the LoginUI
     * under test.
     */
    private LoginUI loginFrom(Activity caller) {
        LoginUI.goToLogin(caller);
        return Robo.launch(shadowOf(app).getNextStartedActivity());
    }

    private void logIn(LoginUI login, String phone, String captcha) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_captcha)).setText(captcha);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginWithCaptchaStoresUserAndGoesBack() {
        LoginUI login = loginFrom(Robo.launch(new Intent(app, HomeUI.class)));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        // The captcha is requested first; the server keeps the code it issued for each phone, and
        // waitFor polls until there is one.
        login.findViewById(R.id.btn_get_captcha).performClick();
        Robo.waitFor("captcha", () -> server.captchaFor("13800000002") != null);
        logIn(login, "13800000002", server.captchaFor("13800000002"));
        // A successful login finishes LoginUI and starts nothing else (checked below), so the user
        // returns to the caller.
        Robo.waitFor("login", login::isFinishing);
        assertEquals("u1002", new PreferencesManager(app).getUserNewId());
        assertEquals("13800000002", new PreferencesManager(app).getUserNewPhone());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongCaptchaOrPhoneIsRefused() {
        LoginUI login = loginFrom(Robo.launch(new Intent(app, HomeUI.class)));
        // "1380000" has only seven digits, so it is refused locally with the login_phone_invalid
        // toast.
        logIn(login, "1380000", "123456");
        assertEquals(app.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
        // The phone is valid but the captcha is not, so the refusal comes from the server as a
        // dialog, and no user id is stored.
        logIn(login, "13800000003", "000000x");
        Robo.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
        assertEquals("", new PreferencesManager(app).getUserNewId());
    }

    @Test
    public void adviceIsSubmitted() {
        HomeUI screen = Robo.launch(new Intent(app, HomeUI.class));
        // The "advices" array may not exist before the first submission, so the count before
        // starts at 0 in that case.
        int before = server.data().has("advices") ? server.data().getAsJsonArray("advices").size() : 0;
        ContentValues cv = new ContentValues();
        cv.put("ECID", "602760");
        cv.put("Content", "很好用");
        // On success the task shows a thank-you toast and finishes the screen; the server then
        // holds one more advice.
        new AdiviceSettingTask(screen, cv).execute();
        Robo.waitFor("advice", screen::isFinishing);
        assertEquals("提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.data().getAsJsonArray("advices").size());
    }

    @Test
    public void registrationSyncAnswers() {
        assertTrue(new AsyncUserThread(app).async().isResult());
        assertTrue(new AsyncUserThread(app, true).run());
        // After the sync, the stored user id begins with "v".
        assertTrue(new PreferencesManager(app).getUserId("").startsWith("v"));
    }

    /**
     * Counts the bindings whose msisdn matches; it assumes that "pushBindings" exists.
     */
    private int bindings(String msisdn) {
        int count = 0;
        for (com.google.gson.JsonElement binding : server.data().getAsJsonArray("pushBindings")) {
            count += binding.getAsJsonObject().get("msisdn").getAsString().equals(msisdn) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pushChannelIsBoundAndUnbound() {
        BdPushBindManager.bindChannelId("c0001", "u1001", "13800000001");
        // The array is created by the first bind, so has() is checked first; unbinding then takes
        // the count back to 0.
        Robo.waitFor("bound", () -> server.data().has("pushBindings") && bindings("13800000001") == 1);
        BdPushBindManager.unBindChannelId("c0001", "u1001", "13800000001");
        Robo.waitFor("unbound", () -> bindings("13800000001") == 0);
    }
}
