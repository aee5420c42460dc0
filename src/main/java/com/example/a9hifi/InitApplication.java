package com.example.a9hifi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.example.a9hifi.model.LoginResultBean;
import com.example.a9hifi.view.CustomRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.AppContext;
import app.media.BannerStore;
import okhttp3.OkHttpClient;

/**
 * The manifest's Application. onCreate sets up what the app's classes use
 * from the start: the context holder (AppContext, which CacheStore and UserSession use), the
 * OkHttpUtils client, WorkManager (library manifests are not merged here, so its own initializer is
 * not registered), SmartRefreshLayout's default header (view/CustomRefreshHeader) and footer, and the
 * banner cache. It keeps the stack of open activities for exitApp(true).
 */
public class InitApplication extends Application {

    private static InitApplication instance;
    /**
     * Cleared by exitApp(false) on sign-out.
     */
    private static LoginResultBean loginResult;

    /** Seconds left on RegisterActivity's SMS-code countdown, carried to its next instance. */
    public static int smsCodeCountdown;

    /**
     * Filled and emptied only by ActivityStack, so it holds every activity created since onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static InitApplication getInstance() {
        return instance;
    }

    public static LoginResultBean getLoginResult() {
        return loginResult;
    }

    public static void setLoginResult(LoginResultBean result) {
        loginResult = result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set first so that everything after it, BannerStore.refresh included, can use the
        // context.
        AppContext.init(this);
        // Registered in Application.onCreate, before any activity exists, so no screen is missed.
        registerActivityLifecycleCallbacks(new ActivityStack());

        // Connections time out after 15 s, and reads and writes after 30 s.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build());

        try {
            // This must run before any WorkManager.getInstance call, such as the one in
            // BaseActivity.scheduleMessageWork.
            WorkManager.initialize(this, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // a second Application in the same process (tests) keeps the first WorkManager
        }

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new CustomRefreshHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        BannerStore.refresh();
    }

    /**
     * Sign-out hook. false (UserSession.logout): the screens stay; the message worker of the old
     * session is stopped and the legacy log-in result dropped. true: every open screen is finished.
     */
    public void exitApp(boolean finishAll) {
        if (!finishAll) {
            // Only the "message" tag is cancelled here, unlike scheduleMessageWork, which cancels
            // all work.
            WorkManager.getInstance(this).cancelAllWorkByTag("message");
            loginResult = null;
            return;
        }
        // The loop runs over a copy because onActivityDestroyed removes entries from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    }
}
