package com.example.a9hifi;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a9hifi.dialog.LoadingDialog;
import com.example.a9hifi.view.EmptyView;

/**
 * Base of the screens with input fields. onCreate sets the layout of
 * getLayoutId(), then runs initViews(), initView() and then initData() (the data fills views made in
 * initViews/initView). It holds the loading dialog, the placeholder presenter and the message worker
 * scheduling after a log-in.
 */
public abstract class BaseInputActivity extends AppCompatActivity {

    /** Drives the placeholder view set by setEmptyView between loading, content and empty. */
    public final Presenter presenter = new Presenter();

    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initData runs last so it finds every view that initViews and initView created.
        initViews();
        initView();
        initData();
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void showDefaultLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /** Called by LoginActivity once the user is stored: starts the message worker for that user. */
    public void onLoginSuccess() {
        // Uses BaseActivity's scheduler, so both kinds of screen start the worker the same way and
        // cancel all other work first.
        scheduleMessageWork();
    }

    public void scheduleMessageWork() {
        BaseActivity.scheduleMessageWork(this);
    }

    public void setEmptyView(EmptyView emptyView) {
        presenter.emptyView = emptyView;
    }

    public static class Presenter {
        /**
         * Null until setEmptyView is called. Until then every Presenter call is ignored.
         */
        EmptyView emptyView;

        public void startLoading() {
            if (emptyView != null) {
                emptyView.showLoading();
            }
        }

        /**
         * false shows the empty state, not an error state.
         */
        public void finishLoading(boolean hasData) {
            if (emptyView == null) {
                return;
            }
            if (hasData) {
                emptyView.showContent();
            } else {
                emptyView.showEmpty();
            }
        }
    }
}
