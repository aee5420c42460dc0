/*
 * Drives a login screen: the button handler checks the user name and password, then posts the name
 * and a hashed password to a login endpoint, and LoginCallback parses the JSON reply into a User.
 * A global layout listener on the root view measures how far the soft keyboard covers the window
 * and shows or hides a bar with a button that closes the keyboard. Tapping the title opens
 * RegisterActivity for a result, and a successful registration or login ends this screen with
 * RESULT_OK. The screen also closes itself on resume whenever UserSession already holds a user.
 */
package com.example.a9hifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.a9hifi.common.MD5;
import com.example.a9hifi.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.media.PlayerStateHolder;
import app.media.UserSession;
import app.util.DisplayUtils2;
import app.base.core.util.PhoneUtils;
import app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

public class LoginActivity extends BaseInputActivity {

    public static final String MEMBER_KEY = "9hifimember";

    /**
     * Holds the User parsed from the latest login reply, or null when the reply could not be
     * parsed.
     */
    public User user;
    /**
     * Created lazily on the first positive keyboard offset and then only toggled between VISIBLE
     * and GONE.
     */
    public View hideKeyboardView;
    public TextView hideKeyboardButton;
    public EditText uname;
    public EditText password;
    public RelativeLayout rootView;
    public Button loginButton;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        super.initViews();
        uname = (EditText) findViewById(R.id.uname);
        password = (EditText) findViewById(R.id.password);
        rootView = (RelativeLayout) findViewById(R.id.rl_root);
        // Called on every layout pass of the root, so the keyboard bar follows the keyboard
        // opening and closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());

        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userNameInput = uname.getText().toString();
                final String passwordInput = password.getText().toString();

                if (TextUtils.isEmpty(userNameInput) || TextUtils.isEmpty(passwordInput)) {
                    showMessage("手机号码或者密码不能为空");
                    return;
                }

                // A name passes when it is exactly 4 characters long or PhoneUtils accepts it as a
                // phone number, so "abcd" passes while "12345" needs to be a valid phone.
                if (userNameInput.length() != 4 && !PhoneUtils.isValidPhone(userNameInput)) {
                    showMessage("手机号码格式不对");
                    return;
                }
                if (passwordInput.length() < 6) {
                    showMessage("密码不能少于6位");
                    return;
                }

                // Disabling the button blocks repeat taps until a callback enables it again.
                loginButton.setEnabled(false);
                showDefaultLoading();

                // The hash and request are started on the UI thread 100 ms after the button is
                // disabled and loading is shown.
                loginButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final String passwordHash = MD5.md5(passwordInput);

                        OkHttpUtils
                                .post()
                                .url("https://api.audio-shop.example/login.ashx?type=2")
                                .addParams("uname", userNameInput)
                                .addParams("pwd", passwordHash)
                                .build()
                                .execute(new LoginCallback());
                    }
                }, 100);
            }
        });

        titleView = (TextView) findViewById(R.id.login_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only a non-null result from the register request closes this screen and passes
            // RESULT_OK on to its caller.
            if (data != null && requestCode == 1000) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a session user already exists, for example after a login elsewhere, this screen is no
        // longer needed.
        User currentUser = UserSession.getInstance().getUser();
        if (currentUser != null)
            finish();
    }

    private void showMessage(String message) {
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.show(message);
    }

    /**
     * The offset is the keyboard height in pixels; zero or less means it is hidden.
     */
    private void showHideKeyboardBar(int offset) {
        if (offset > 0) {
            if (hideKeyboardView == null) {
                hideKeyboardView = View.inflate(this, R.layout.layout_hide_keyboard, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The margin is taken from the first positive offset only, so a later keyboard of
                // a different height reuses this position.
                layoutParams.bottomMargin = offset;
                rootView.addView(hideKeyboardView, layoutParams);
                hideKeyboardButton = (TextView) hideKeyboardView.findViewById(R.id.hide_keyboard);
                hideKeyboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                });
            }
            hideKeyboardView.setVisibility(View.VISIBLE);
        } else if (hideKeyboardView != null) {
            hideKeyboardView.setVisibility(View.GONE);
        }
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Offset is the screen height minus the bottom of the visible frame: with a 1920
            // screen and a visible bottom of 1200, the offset is 720 and the bar sits 720 px above
            // the bottom.
            int offset = DisplayUtils2.getScreenHeight() - r.bottom;
            LoginActivity.this.showHideKeyboardBar(offset);
        }
    }

    public class LoginCallback extends StringCallback {
        public LoginCallback() {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("登录失败，请重试");
            dismissLoading();
            loginButton.setEnabled(true);
        }

        @Override
        public void onResponse(String response, int id) {
            dismissLoading();
            Gson gson = new Gson();
            try {
                // Malformed JSON throws JsonSyntaxException, which is mapped to a null user so it
                // is handled like an empty reply.
                user = gson.fromJson(response, User.class);
            } catch (JsonSyntaxException e) {
                user = null;
            }
            if (user == null || user.msg == null) {
                // A null user or a reply without msg counts as a failed request; the null call and
                // exception are not read by onError.
                onError(null, null, id);
                return;
            }
            // Only the exact success text logs in; other messages leave the user out of
            // UserSession.
            if (user.msg.equals("登录成功")) {
                UserSession.getInstance().setUser(user);

                if (LoginActivity.this.user.messageCount > 0) {
                    // A positive message count is passed to PlayerStateHolder; zero or negative
                    // counts are skipped.
                    PlayerStateHolder.getInstance().postIndex(LoginActivity.this.user.messageCount);
                }

                setResult(RESULT_OK);
                onLoginSuccess();
                finish();
            } else if (user.msg.indexOf("冻结") != -1) {
                loginButton.setEnabled(true);
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show("该账号已被冻结");
            } else {
                loginButton.setEnabled(true);
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(user.msg);
            }
        }

    }
}
