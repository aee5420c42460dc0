package com.example.a9hifi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.media.PlayerStateHolder;
import app.media.UserSession;
import com.example.a9hifi.common.MD5;
import com.example.a9hifi.model.User;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Shared test helper: the in-process stand-in server, waiting on the main looper, a direct log-in. */
public final class TestSupport {
    /** The seeded member of stubs/standin/seed/account.json. */
    public static final String MEMBER = "hifi";
    public static final String MEMBER_TEL = "13800138000";
    /**
     * Plain here; logIn sends its MD5, as the app does.
     */
    public static final String MEMBER_PWD = "123456";

    private static String server;

    /**
     * Call in @Before: starts the server once per JVM, points the app at it, starts the test logged
     * out with a fresh unread-count holder, forgets FileProvider's roots (an earlier test's folders),
     * and gives this test's Application its own WorkManager (an in-memory one: the app's
     * WorkManager.initialize keeps the first test's instance for the whole JVM).
     */
    public static String startServer() {
        // The same address is kept for the whole JVM, since base() starts the server only once.
        System.setProperty("a9hifi.server", base());
        UserSession.instance = null;
        PlayerStateHolder.instance = null;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Configuration conf = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), conf,
                new WorkManagerTaskExecutor(conf.getTaskExecutor()), true));
        return server;
    }

    /** How many message works this test's WorkManager has run (finished, or waiting out a retry); -1 while one is due. */
    public static int messageWorkRun() {
        try {
            List<WorkInfo> works = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("message").get();
            for (WorkInfo w : works) {
                // A work counts once finished or enqueued after a failed attempt; e.g. one
                // SUCCEEDED and one ENQUEUED with 1 attempt give 2, while one never run gives -1.
                if (!w.getState().isFinished()
                        && !(w.getState() == WorkInfo.State.ENQUEUED && w.getRunAttemptCount() > 0)) return -1;
            }
            // No works gives 0.
            return works.size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static synchronized String base() {
        try {
            // Port 0 lets the server pick a free port; synchronized so only one server starts.
            if (server == null) server = "http://127.0.0.1:" + StandInServer.start(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper (its clock moving 20 ms a round, for postDelayed) until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // Wall-clock time, so the limit is 10 real seconds, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle first, so posts already due run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            // Checked after the condition, so one met in the last round still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through login.ashx as LoginActivity does and puts the user into UserSession. */
    public static User logIn(String uname, String pwd) {
        // The password goes as its MD5; both fields are URL-encoded, as the name may hold
        // non-ASCII text.
        String body = "uname=" + enc(uname) + "&pwd=" + enc(MD5.md5(pwd));
        User user = new Gson().fromJson(post(base() + "/apk/login.ashx?type=2", body), User.class);
        // Only the exact success message counts; any other reply, or none (null msg), fails the
        // test.
        if (!"登录成功".equals(user.msg)) throw new AssertionError("log-in refused: " + user.msg);
        UserSession.getInstance().setUser(user);
        return user;
    }

    /** Logs the seeded member in. */
    public static User logIn() {
        return logIn(MEMBER, MEMBER_PWD);
    }

    private static String post(String url, String form) {
        try {
            // An error status makes getInputStream throw, which ends in an AssertionError.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
