package com.example.a9hifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.example.a9hifi.dialog.LoadingDialog;
import com.example.a9hifi.model.User;
import com.example.a9hifi.service.MessageWork;

import java.util.concurrent.TimeUnit;

import app.media.UserSession;
import app.util.ToastUtil;

/**
 * Base of the plain screens. onCreate sets the layout of getLayoutResId(),
 * then runs initData() and then initViews(). It also holds the loading dialog, the scheduling of the
 * message worker and the receiver of LOGOUT_ACTION (a forced sign-out, sent by ReleaseActivity).
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String LOGOUT_ACTION = "com.example.a9hifi.LOGOUT";

    /**
     * The application context the logout receiver went onto. It is compared by identity, so the
     * onCreate of every screen registers at most once per process. The receiver is never
     * unregistered.
     */
    private static Context logoutReceiverContext;

    private LoadingDialog loadingDialog;

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLogoutReceiver(getApplicationContext());
        setContentView(getLayoutResId());
        initData();
        initViews();
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a window that is
        // going away.
        dismissLoading();
        super.onDestroy();
    }

    public void scheduleMessageWork() {
        scheduleMessageWork(this);
    }

    /** Restarts the message worker for the signed-in user (uid and token as its input). */
    static void scheduleMessageWork(Context context) {
        User user = UserSession.getInstance().getUser();
        // With no user or an empty token, nothing is cancelled or queued, and work already queued
        // keeps running.
        if (user == null || TextUtils.isEmpty(user.token)) {
            return;
        }
        WorkManager workManager = WorkManager.getInstance(context);
        // This cancels every WorkManager job of the app, not only the "message" tag, so exactly
        // one message worker is left afterwards.
        workManager.cancelAllWork();
        Data data = new Data.Builder().putInt("uid", user.uid).putString("token", user.token).build();
        // Linear backoff waits 10 minutes times the attempt count: 10, 20, 30 minutes and so on.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MessageWork.class)
                .addTag("message")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                .setInputData(data)
                .build();
        workManager.enqueue(request);
    }

    /**
     * One receiver for the whole app (on the application context), so that a forced sign-out shows
     * its tip and opens the log-in screen once, whatever the number of open screens.
     */
    private static void registerLogoutReceiver(Context appContext) {
        if (logoutReceiverContext == appContext) {
            return;
        }
        logoutReceiverContext = appContext;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String tip = intent.getStringExtra("tip");
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.show(tip);
                }
                UserSession session = UserSession.getInstance();
                // Logout runs only for a live session, but the log-in screen opens in either case.
                if (session.isLoggedIn()) {
                    session.logout();
                }
                session.startLoginActivity(context);
            }
        };
        IntentFilter filter = new IntentFilter(LOGOUT_ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from this
        // app. Older releases take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
