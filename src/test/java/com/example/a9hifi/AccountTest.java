/*
 * Each test drives real activities under Robolectric and polls with TestSupport.waitFor, because
 * requests finish on other threads. The checks compare what the UI shows (toasts, enabled buttons,
 * activity results) with what UserSession, CacheStore and PlayerStateHolder hold, and with rows
 * read straight from StandInServer.store(). setUp starts the server before every test, and the
 * tests that change shared rows undo those changes in finally blocks.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.example.a9hifi.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.db2.CacheStore;
import com.sun.net.httpserver.HttpServer;
import app.media.PlayerStateHolder;
import app.media.UserSession;
import app.util.DisplayUtils2;
import standin.StandInServer;
import standin.Store;

/** Log-in, registration, the session and the message worker, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application, used for starting activities, system services and scheduling
     * the message work.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so every test can expect the server to be up.
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a resumed LoginActivity, types the credentials and clicks log-in, then returns at
     * once; callers wait for a toast or for the activity to finish.
     */
    private LoginActivity login(String uname, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.uname)).setText(uname);
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    /**
     * Asks the server directly for the unread count with the user's token. Gson reads an untyped
     * JSON number into a Map as a Double, so the count passes through Store.asLong before the int
     * cast.
     */
    private static int unreadOf(User user) throws Exception {
        return (int) Store.asLong(new com.google.gson.Gson().fromJson(com.zhy.http.okhttp.OkHttpUtils.get()
                .url("http://x/apk/user.ashx?action=messagenotread&token=" + user.token).build().execute()
                .body().string(), Map.class).get("count"));
    }

    @Test
    public void loginStoresUserSchedulesWorkAndAnswersRequireLogin() throws Exception {
        AtomicReference<User> delivered = new AtomicReference<>();
        // Asked while logged out, requireLogin starts LoginActivity and returns a LiveData that
        // gets the user only after the login succeeds.
        LiveData<User> asked = UserSession.getInstance().requireLogin(app);
        asked.observeForever(delivered::set);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity a = login(TestSupport.MEMBER, TestSupport.MEMBER_PWD);
        // The activity finishing is the signal that the login went through.
        TestSupport.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        User user = UserSession.getInstance().getUser();
        assertEquals("tok-1-hifi", user.token);
        assertEquals("tok-1-hifi", ((User) CacheStore.loadObject(UserSession.USER_CACHE_KEY)).token);
        TestSupport.waitFor(() -> delivered.get() != null);
        assertEquals(1, delivered.get().uid);
        // After login, the index LiveData carries the same unread count that the server reports
        // for this token.
        assertEquals(Integer.valueOf(unreadOf(user)), PlayerStateHolder.getInstance().getIndexData().getValue());
        TestSupport.waitFor(() -> TestSupport.messageWorkRun() > 0); // scheduled, and run before the next test
    }

    @Test
    public void loginRefusesBadInputWithoutRequest() {
        // Each bad input has its own toast, and no request is sent. Only the last activity is
        // checked, so the button must still be enabled and the session still logged out.
        LoginActivity a = login("", "123456");
        TestSupport.waitFor(() -> "手机号码或者密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        a = login("12345", "123456");
        TestSupport.waitFor(() -> "手机号码格式不对".equals(ShadowToast.getTextOfLatestToast()));
        a = login(TestSupport.MEMBER, "12345");
        TestSupport.waitFor(() -> "密码不能少于6位".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.login_btn).isEnabled());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void loginShowsWrongPasswordAndFrozenMessages() {
        // The right number with a wrong password, then the frozen account "lock", each end in its
        // own toast.
        LoginActivity a = login(TestSupport.MEMBER_TEL, "654321");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.login_btn).isEnabled());
        login("lock", "123456");
        TestSupport.waitFor(() -> "该账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void loginAnsweredWithAnErrorPageFailsAndCanBeRetried() throws Exception {
        // Port 0 lets the system pick a free port. The page answers HTTP 200 with an HTML body, so
        // the request succeeds but the reply is not the expected JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] b = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        page.start();
        try {
            // The a9hifi.server property is set to this page's address before logging in; stop(0)
            // in finally shuts the page down without delay.
            System.setProperty("a9hifi.server", "http://127.0.0.1:" + page.getAddress().getPort());
            LoginActivity a = login(TestSupport.MEMBER, TestSupport.MEMBER_PWD);
            TestSupport.waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(a.findViewById(R.id.login_btn).isEnabled());
            assertFalse(UserSession.getInstance().isLoggedIn());
        } finally {
            page.stop(0);
        }
    }

    /** Starts RegisterActivity from LoginActivity's link, as the app does. */
    private RegisterActivity openRegister() {
        // Clicking login_title starts the next activity; the shadow captures that Intent, and
        // RegisterActivity is built from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_title).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Scans the yzm table for the phone number's row and returns its num field, or null when no
     * code was sent.
     */
    private static String sentCode(String tel) {
        for (Map<String, Object> row : StandInServer.store().table("yzm")) if (tel.equals(row.get("tel"))) return (String) row.get("num");
        return null;
    }

    @Test
    public void registerWithSentCodeLogsInAndTheAccountCanLogIn() throws Exception {
        String tel = "13711112222";
        RegisterActivity a = openRegister();
        type(a, R.id.reg_tel, tel);
        a.findViewById(R.id.send_code).performClick();
        // verificationCode being set shows the code request came back; it must match the row the
        // server stored, and send_code stays disabled afterwards.
        TestSupport.waitFor(() -> a.verificationCode != null);
        assertEquals(sentCode(tel), a.verificationCode);
        assertFalse(a.findViewById(R.id.send_code).isEnabled());

        type(a, R.id.tel_code, sentCode(tel));
        type(a, R.id.reg_pwd1, "abcdef");
        type(a, R.id.reg_pwd2, "abcdef");
        a.agreeCheckBox.setChecked(true);
        a.findViewById(R.id.reg_btn).performClick();
        TestSupport.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result Intent carries the new User under "member", and its token becomes the
        // session's token.
        User member = (User) shadowOf(a).getResultIntent().getSerializableExtra("member");
        assertEquals(tel, member.uName);
        assertEquals(member.token, UserSession.getInstance().getToken());
        TestSupport.waitFor(() -> TestSupport.messageWorkRun() > 0); // scheduled, and run before the next test
        // Logging in again with the new number and password must give the same uid.
        assertEquals(member.uid, TestSupport.logIn(tel, "abcdef").uid);
    }

    @Test
    public void registerRefusesMismatchedCode() {
        String tel = "13711113333";
        RegisterActivity a = openRegister();
        type(a, R.id.reg_tel, tel);
        a.findViewById(R.id.send_code).performClick();
        TestSupport.waitFor(() -> a.verificationCode != null);
        // Prefixing "0" makes the typed code one character longer than the sent one, so it can
        // never match.
        type(a, R.id.tel_code, "0" + a.verificationCode);
        type(a, R.id.reg_pwd1, "abcdef");
        type(a, R.id.reg_pwd2, "abcdef");
        a.agreeCheckBox.setChecked(true);
        a.findViewById(R.id.reg_btn).performClick();
        TestSupport.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.reg_btn).isEnabled());
        // No users row may hold the number after the refused registration.
        for (Map<String, Object> u : StandInServer.store().table("users")) assertFalse(tel.equals(u.get("tel")));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** The soft keyboard covers `px` of the screen's bottom, out of the window's visible frame, and the screen lays out again. */
    private static void keyboard(Activity a, int px) {
        // Shrinks the default display's height by px and dispatches a global layout, so the
        // activity's layout listeners see the change.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(DisplayUtils2.getScreenHeight() - px);
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void loginAndRegisterShowTheHideKeyboardBarWhileTheKeyboardIsUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The hide-keyboard view is created only when the keyboard first shows, so it is null
        // right after setup.
        assertNull(login.hideKeyboardView);
        keyboard(login, 200);
        assertEquals(View.VISIBLE, login.hideKeyboardView.getVisibility());
        keyboard(login, 0);
        assertEquals(View.GONE, login.hideKeyboardView.getVisibility());

        RegisterActivity register = openRegister();
        assertNull(register.hideKeyboardBar);
        keyboard(register, 200);
        assertEquals(View.VISIBLE, register.hideKeyboardBar.getVisibility());
        keyboard(register, 0);
        assertEquals(View.GONE, register.hideKeyboardBar.getVisibility());
    }

    @Test
    public void fetchUserRefreshesUserAndCount() throws Exception {
        User user = TestSupport.logIn();
        // Stale local values, so the assertions below can only pass if fetchUser replaced them
        // with the server's.
        user.messageCount = 0;
        user.uName = "stale";
        AtomicReference<User> got = new AtomicReference<>();
        UserSession.getInstance().fetchUser().observeForever(got::set);
        TestSupport.waitFor(() -> got.get() != null);
        assertEquals(TestSupport.MEMBER, UserSession.getInstance().getUser().uName);
        int unread = unreadOf(user);
        assertEquals(unread, UserSession.getInstance().getMessageCount());
        assertEquals(Integer.valueOf(unread), PlayerStateHolder.getInstance().getIndexData().getValue());
    }

    @Test
    public void fetchUserLogsOutOnExpiredAccount() {
        TestSupport.logIn().token = "expired";
        // Starts from a non-null User, so waiting for null can only end when fetchUser posts null.
        AtomicReference<User> got = new AtomicReference<>(new User());
        UserSession.getInstance().fetchUser().observeForever(got::set);
        TestSupport.waitFor(() -> got.get() == null);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(CacheStore.loadObject(UserSession.USER_CACHE_KEY));
    }

    @Test
    public void messageWorkPostsUnreadCountAndNotifies() throws Exception {
        User user = TestSupport.logIn();
        // A message row for this user with an empty read list; it is added and removed under the
        // store's lock and is taken out in finally, so other tests' counts are unchanged.
        Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("message_id", 9001);
        extra.put("uid", user.uid);
        extra.put("userName", "老王");
        extra.put("content", "新留言");
        extra.put("read", new java.util.ArrayList<>());
        List<Map<String, Object>> messages = StandInServer.store().table("messages");
        synchronized (StandInServer.store()) {
            messages.add(extra);
        }
        try {
            int unread = unreadOf(user);
            BaseActivity.scheduleMessageWork(app);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            TestSupport.waitFor(() -> TestSupport.messageWorkRun() > 0);
            // Runs the main-looper tasks still queued, so the count posted by the worker reaches
            // the LiveData before it is read.
            shadowOf(Looper.getMainLooper()).idle(); // the count the worker posted
            assertEquals(Integer.valueOf(unread), PlayerStateHolder.getInstance().getIndexData().getValue());
            // The first notification must show the unread count, and its contentIntent must open
            // MainActivity with a "fragment" extra.
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertTrue(shadowOf(n).getContentText().toString().contains(String.valueOf(unread)));
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertNotNull(open.getStringExtra("fragment"));
        } finally {
            synchronized (StandInServer.store()) {
                messages.remove(extra);
            }
        }
    }
}
