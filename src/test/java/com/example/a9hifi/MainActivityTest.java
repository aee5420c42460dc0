/*
 * Robolectric tests of MainActivity as the launcher: bottom tabs, the first-run consent dialog,
 * the notification prompt, the server version check with its update paths, and the unread-message
 * badge. setUp takes the live app_version row from the server store and copies it, tests change
 * that row to steer the version check, and tearDown writes the copied values back. Consent is
 * stored as the int "argee" in the "data" preferences; consented() sets it so other dialogs can be
 * checked without the consent dialog in the way. Dialogs are found by the text in their view tree,
 * and launch() waits for the version answer, so every dialog has already been decided before
 * assertions run.
 */
package com.example.a9hifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.a9hifi.activity.JLListActivity;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.fragment.ArgeeDialogFragment;
import com.example.a9hifi.fragment.FirstFragment;
import com.example.a9hifi.fragment.MessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.PlayerStateHolder;
import app.media.UserSession;
import app.util.StoragePaths;
import standin.StandInServer;

/** MainActivity, the launcher: tabs, consent, notification prompt, version check and badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Text colour of the selected tab; GRAY is the colour of the unselected ones.
     */
    private static final int BLUE = Color.parseColor("#2573a0");
    private static final int GRAY = Color.parseColor("#999999");
    private Application app;
    /**
     * The live map inside the server store, so changes to it reach the next version request.
     */
    private Map<String, Object> version;
    /**
     * A copy of that row taken in setUp; tearDown writes it back over the live map.
     */
    private final Map<String, Object> seedVersion = new HashMap<>();

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        version = StandInServer.store().table("app_version").get(0);
        seedVersion.putAll(version);
        // The static last-click time would otherwise carry over from an earlier test and could
        // turn a single home tap into the quick double tap.
        MainActivity.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        version.putAll(seedVersion);
        TestSupport.waitFor(() -> TestSupport.messageWorkRun() >= 0); // its worker posts nothing into the next test
    }

    private void consented() {
        // commit() writes at once, so the activity built right after reads the consent.
        app.getSharedPreferences("data", 0).edit().putInt("argee", 1).commit();
    }

    /** Starts the manifest's launcher activity with the launcher intent. */
    private ActivityController<MainActivity> launch() {
        // Resolves the manifest's launcher intent, so the test also checks that MainActivity is
        // the declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        TestSupport.waitFor(() -> c.get().appBean != null); // the version check has its answer
        return c;
    }

    /**
     * Depth-first walk that appends the text of every TextView in the tree, each followed by a
     * newline, so a dialog can be matched by any text it shows.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns the first dialog shown so far that is still showing and contains the text, or null
     * when none does.
     */
    private static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    private static TextView text(MainActivity a, int id) {
        return a.findViewById(id);
    }

    private static int iconRes(MainActivity a, int id) {
        // The resource id the tab icon's drawable was created from, so selected and unselected
        // icons can be compared by id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchesToHomeTabWithBottomBar() throws Exception {
        consented();
        ActivityInfo info = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, MainActivity.class), 0);
        // The manifest must declare singleTask, so starting MainActivity again reaches the running
        // instance through onNewIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        MainActivity a = launch().get();

        assertTrue(a.currentFragment instanceof FirstFragment);
        assertTrue(a.currentFragment.isVisible());
        assertEquals("首页", text(a, R.id.first_text).getText().toString());
        assertEquals("金链", text(a, R.id.second_text).getText().toString());
        assertEquals("消息", text(a, R.id.third_text).getText().toString());
        assertEquals("我的", text(a, R.id.fourth_text).getText().toString());
        // The home tab is blue with its selected icon, the others gray with their plain icons.
        assertEquals(BLUE, text(a, R.id.first_text).getCurrentTextColor());
        assertEquals(GRAY, text(a, R.id.fourth_text).getCurrentTextColor());
        assertEquals(R.drawable.tab_icon_a_c, iconRes(a, R.id.first_image));
        assertEquals(R.drawable.tab_icon_e, iconRes(a, R.id.fourth_image));
        assertTrue(a.findViewById(R.id.five_layout).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.message_count).getVisibility());
        // notifications allowed, consent given, server version equal to ours: no dialog at all
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunConsentCannotBeDismissedLinksPoliciesAndIsStored() {
        // Without consent the activity adds the consent dialog fragment tagged "argee".
        MainActivity a = launch().get();
        ArgeeDialogFragment f = (ArgeeDialogFragment) a.getSupportFragmentManager().findFragmentByTag("argee");
        assertNotNull(f);
        assertFalse(f.isCancelable());
        android.app.AlertDialog d = (android.app.AlertDialog) f.getDialog();
        // Back is pressed and the looper idled, yet the dialog must stay up because the fragment
        // is not cancelable.
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.isShowing());

        TextView t = d.findViewById(R.id.dialog_text);
        // The dialog text carries two clickable spans; each must start the web screen with either
        // the policy page or the protocol page.
        ClickableSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(t);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(TestWebViewActivity.class.getName(), web.getComponent().getClassName());
            String extras = String.valueOf(web.getExtras());
            assertTrue(extras, extras.contains("policy/policy.html") || extras.contains("policy/protocol.html"));
        }

        // Agreeing closes the dialog and stores argee=1; a second launch then adds no consent
        // fragment.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(1, app.getSharedPreferences("data", 0).getInt("argee", 0));
        MainActivity again = launch().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("argee"));
    }

    @Test
    public void notificationPromptOpensAppNotificationSettings() {
        consented();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Setting the notification app-op to MODE_IGNORED makes notifications count as disabled,
        // which brings up the prompt.
        ops.setMode(AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        MainActivity a = launch().get();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialogShowing("系统通知");
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this app through the "app_package" extra.
        assertEquals(app.getPackageName(), settings.getStringExtra("app_package"));
    }

    @Test
    public void higherVersionWithUpdateInAppShowsUpdateDialogAndDownloads() {
        consented();
        // Server version 2 is above the app's, and updateInApp 1 picks the in-app download dialog,
        // which shows the server's message.
        version.put("version", 2L);
        version.put("updateInApp", 1L);
        version.put("msg", "修复了播放卡顿");
        MainActivity a = launch().get();
        TestSupport.waitFor(() -> dialogShowing("修复了播放卡顿") != null);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialogShowing("修复了播放卡顿");
        assertTrue(texts(d.getWindow().getDecorView()).contains("DemoAPP本地更新"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array holds the intent because the lambda below can only capture effectively
        // final locals.
        Intent[] install = new Intent[1];
        // The download runs off the main thread, so the install intent appears only after the APK
        // file is written into the app path.
        TestSupport.waitFor(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(StoragePaths.getAppPath(a), "a9hifi.apk").isFile());
        assertEquals("a9hifi.apk", install[0].getData().getLastPathSegment());
    }

    @Test
    public void versionReplyThatDoesNotParseSkipsTheUpdateCheck() {
        consented();
        // A version that is not a plain number leaves appBean null; launch() is not used because
        // it would wait for appBean forever.
        version.put("version", "1.0.2");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1500; // the stand-in answers within that
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(a.appBean);
        assertTrue(a.currentFragment instanceof FirstFragment);
    }

    @Test
    public void installedMarketNotInUpdateOtherOpensMarketDialog() {
        consented();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        // Registers a package in Robolectric's package manager so the update code finds that app
        // market installed.
        shadowOf(app.getPackageManager()).installPackage(market);
        version.put("version", 2L);
        version.put("updateInApp", 0L);
        // marketList holds package names separated by "|"; only the second is installed, and
        // updateOther names a different package.
        version.put("marketList", "com.huawei.appmarket|com.xiaomi.market");
        version.put("updateOther", "com.tencent.android.qqdownloader");
        version.put("msg", "新版本上架");
        MainActivity a = launch().get();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialogShowing("新版本上架");
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The market intent opens the details page for this app's own id and is bound to the
        // installed market package.
        assertEquals("market://details?id=com.example.a9hifi", open.getDataString());
        assertEquals("com.xiaomi.market", open.getPackage());
    }

    @Test
    public void tabsAskForLoginAndOnlyPublishCarriesOnAfterLogin() {
        consented();
        MainActivity a = launch().get();
        // The second tab opens the post list with type 2 without asking for login.
        a.findViewById(R.id.second_layout).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(JLListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra(JLListActivity.TYPE_EXTRA, 0));

        a.findViewById(R.id.third_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logging in after the message tab's login prompt starts nothing further and leaves the
        // home tab showing.
        TestSupport.logIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.currentFragment instanceof FirstFragment);

        UserSession.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.five_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.logIn();
        // After the publish tab's prompt, logging in must start ReleaseActivity; peek leaves the
        // intent queued while polling.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && ReleaseActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void backReturnsHomeAndQuickSecondTapRefreshesHome() {
        consented();
        TestSupport.logIn();
        MainActivity a = launch().get();
        a.findViewById(R.id.third_layout).performClick();
        assertTrue(a.currentFragment instanceof MessageFragment);
        assertEquals(BLUE, text(a, R.id.third_text).getCurrentTextColor());
        // Back from another tab returns to home instead of finishing the activity.
        a.onBackPressed();
        assertTrue(a.currentFragment instanceof FirstFragment);
        assertEquals(BLUE, text(a, R.id.first_text).getCurrentTextColor());
        assertFalse(a.isFinishing());

        AtomicBoolean refreshed = new AtomicBoolean();
        // Replaces the refresh listener so the test only records that a refresh happened.
        a.firstFragment.refreshLayout.setOnRefreshListener(l -> refreshed.set(true));
        // Lets a second of main-looper time pass before the pair of taps, so only the two taps
        // below count as the quick repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.first_layout).performClick();
        a.findViewById(R.id.first_layout).performClick();
        TestSupport.waitFor(refreshed::get);
    }

    @Test
    public void badgeShowsUnreadCountCapsAndHidesAndNewIntentOpensMessages() {
        consented();
        TestSupport.logIn();
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        TextView badge = text(a, R.id.message_count);
        // The unread count comes from the session filled in by the login above and must be above
        // zero.
        int unread = UserSession.getInstance().getMessageCount();
        assertTrue(unread > 0);
        TestSupport.waitFor(() -> badge.isShown() && String.valueOf(unread).equals(badge.getText().toString()));
        // let the message worker scheduled by the user refresh post its count first
        TestSupport.waitFor(() -> TestSupport.messageWorkRun() > 0);
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

        // Posting 150 as the count shows ".." instead of the number; posting 0 hides the badge.
        PlayerStateHolder.getInstance().postIndex(150);
        TestSupport.waitFor(() -> "..".equals(badge.getText().toString()));
        PlayerStateHolder.getInstance().postIndex(0);
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);

        // A new intent with fragment "message" reaches the running activity and switches it to the
        // message tab.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("fragment", "message"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.currentFragment instanceof MessageFragment);
        assertEquals(BLUE, text(a, R.id.third_text).getCurrentTextColor());
    }
}
