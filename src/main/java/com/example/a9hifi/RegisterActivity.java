/*
 * Runs the phone-number sign-up screen: the user asks for an SMS code, types it with a password
 * twice, and the account is created on the server. A tap on the send button checks the phone
 * number and, 100 ms later, calls requestVerificationCode, which keeps the code the server returns
 * and starts a one-second countdown. The register button checks input in a fixed order and hands
 * the phone to registerAccount, which posts it with an MD5 hash of the password and returns the
 * resulting User to the caller. The countdown outlives the screen through
 * InitApplication.smsCodeCountdown. A layout listener shows a bar for closing the keyboard.
 */
package com.example.a9hifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.common.MD5;
import com.example.a9hifi.model.User;
import com.example.a9hifi.model.YzmBean;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import app.media.UserSession;
import app.util.DisplayUtils2;
import app.base.core.util.PhoneUtils;
import app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseInputActivity {
    public TextView loginTitle;
    public EditText telEdit, passwordEdit,confirmPasswordEdit, codeEdit ,codeEditHelp;
    public MaterialButton sendCodeButton;
    public CheckBox agreeCheckBox;
    public TextView userAgreementView, privacyPolicyView;
    public Button registerButton;
    /**
     * Holds the num value from the last successful send response; the register button compares the
     * typed code against it, and it stays null until a send succeeds.
     */
    public String verificationCode;
    /**
     * Seconds left before another code may be requested; onDestroy copies it into
     * InitApplication.smsCodeCountdown so a new instance can carry on from it.
     */
    public int countdown;
    /**
     * Written by KeyboardLayoutListener on every layout pass and by the hide button;
     * refreshKeyboardLayout reads it to show or hide the bar.
     */
    public boolean keyboardVisible = false;
    public RelativeLayout rootLayout;

    // 软键盘弹出时显示的收起键盘栏
    public View hideKeyboardBar;
    public TextView hideKeyboardButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        super.initViews();
        agreeCheckBox = findViewById(R.id.check_ok);
        userAgreementView = findViewById(R.id.xieyi);
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://music-app.example/policy/protocol.html", "用户协议");
            }
        });
        privacyPolicyView = findViewById(R.id.zhengce);
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://music-app.example/policy/policy.html?v=1", "隐私政策");
            }
        });
        loginTitle = findViewById(R.id.login_title);
        loginTitle.setText("已有账号，点击登录");
        loginTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        telEdit = findViewById(R.id.reg_tel);
        passwordEdit = findViewById(R.id.reg_pwd1);
        confirmPasswordEdit = findViewById(R.id.reg_pwd2);
        codeEdit = findViewById(R.id.tel_code);
        sendCodeButton = findViewById(R.id.send_code);
        rootLayout = findViewById(R.id.rl_root);
        // The listener fires on every global layout of the root, so keyboard show and hide are
        // both caught there.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = telEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessageOf("手机号码不能为空");
                    return;
                } else {
                    if (!PhoneUtils.isValidPhone(phone)) {
                        showMessageOf("手机号码格式不对");
                        return;
                    }
                }
                // Disabling the button first means a second tap can't send another request while
                // one is pending; onError and the "0" response re-enable it.
                sendCodeButton.setEnabled(false);
                showDefaultLoading();
                // The request starts 100 ms later on the UI thread, after the button is disabled
                // and the loading view is shown.
                sendCodeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVerificationCode();
                    }
                }, 100);

            }
        });
        registerButton = findViewById(R.id.reg_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and each stops at the first failure: agreement box,
                // phone present and valid, code present and equal to the stored one, password
                // present, at least 6 characters, and the same in both fields.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.showWarning("请先勾选下方相关服务选项");
                    return;
                }
                String phone = telEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (!PhoneUtils.isValidPhone(phone)) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.showWarning("手机号码格式不对");
                        return;
                    }
                }
                if (TextUtils.isEmpty(codeEdit.getText())) {
                    Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else if (!codeEdit.getText().toString().equals(verificationCode)) {
                    Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showMessageOf("密码不能为空");
                    return;
                }
                if (password.length() < 6) {
                    showMessageOf("密码不能少于6位");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showMessageOf("密码不一致");
                    return;
                }
                // Re-enabled only in the failure paths of registerAccount; on success the activity
                // finishes.
                registerButton.setEnabled(false);
                registerButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerAccount(phone);
                    }
                }, 100);
            }
        });
        // A countdown saved by an earlier instance is picked up here, so leaving and reopening the
        // screen can't skip the wait.
        if (InitApplication.smsCodeCountdown != 0) {
            startCountdown();
        }
    }

    /**
     * Takes a saved value first and clears the static so it is used only once; otherwise it starts
     * from 60. For example, closing the screen with 42 seconds left resumes here at 42.
     */
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        if (InitApplication.smsCodeCountdown != 0) {
            countdown = InitApplication.smsCodeCountdown;
            InitApplication.smsCodeCountdown = 0;
        } else {
            countdown = 60;
        }
        Timer timer = new Timer();
        // The first tick comes one second after scheduling and the rest follow every second; the
        // work runs on the UI thread because it changes the button.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decrements before showing, so a fresh countdown shows 59 first; at 0 the
                        // timer is cancelled and the button gets back its label and its enabled
                        // state.
                        countdown--;
                        sendCodeButton.setText(countdown + "秒");
                        if (countdown <= 0) {
                            timer.cancel();
                            sendCodeButton.setText("发送验证码");
                            sendCodeButton.setEnabled(true);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If no countdown ran, countdown is still 0, and the check in initViews then starts
        // nothing.
        InitApplication.smsCodeCountdown = countdown;
    }

    private void requestVerificationCode() {
        // The phone text is appended as a query parameter as it stands in the field.
        String url = "https://api.music-app.example/apk/get_data.ashx?action=sendyzm&tel=" + telEdit.getText();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                sendCodeButton.setEnabled(true);
                dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();

                YzmBean resp = new Gson().fromJson(response, YzmBean.class);
                if (resp != null) {
                    // A num of "0" means the send failed; any other value is kept as the expected
                    // code. A null parse result does neither, so the button stays disabled.
                    if (resp.num.equals("0")) {
                        sendCodeButton.setEnabled(true);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show("验证码发送失败");
                    } else {
                        verificationCode = resp.num;
                        startCountdown();
                    }
                }
            }
        });
    }

    private void registerAccount(final String phone) {
        showDefaultLoading();

        // The phone serves as both tel and uname; only the MD5 hash of the password field goes
        // over the wire.
        OkHttpUtils.post()
                .url("https://api.music-app.example/reg.ashx?type=1")
                .addParams("tel", phone)
                .addParams("uname", phone)
                .addParams("pwd", MD5.md5(passwordEdit.getText().toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                showMessageOf("操作失败，请重试");
                registerButton.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();

                User user = new Gson().fromJson(response, User.class);
                // Success is detected by the success phrase appearing anywhere in msg; any other
                // msg is shown to the user as the error.
                if (user.msg.indexOf("注册成功") != -1) {
                    // The user is stored in the session and also returned to the caller as the
                    // "member" extra with RESULT_OK, before scheduleMessageWork runs and the
                    // screen closes.
                    UserSession.getInstance().setUser(user);
                    Intent intent = new Intent();
                    intent.putExtra("member", user);
                    setResult(Activity.RESULT_OK, intent);
                    scheduleMessageWork();
                    finish();
                } else {
                    registerButton.setEnabled(true);
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show(user.msg);
                }
            }
        });
    }

    private void showMessageOf(String s) {
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.showWarning(s);
    }

    /**
     * Compares the full screen height with the bottom of the visible window frame; while a
     * keyboard covers the bottom, the frame ends higher and the difference grows.
     */
    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // 获取当前界面可视部分   
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // 获取屏幕的高度   
            int screenHeight = DisplayUtils2.getScreenHeight();
            // 此处用来获取键盘的高度，键盘弹出的时候为一个正数  
            int heightDifference = screenHeight - r.bottom;

            // A difference above 100 counts as the keyboard being shown; smaller gaps are treated
            // as hidden.
            if (heightDifference > 100) {
                keyboardVisible = true;
            } else {
                keyboardVisible = false;
            }
            refreshKeyboardLayout(0);
        }
    }

    /**
     * The only call passes 0 for keyboardHeight, so the bar's bottom margin is 0 and it sits at
     * the bottom of the root layout.
     */
    private void refreshKeyboardLayout(int keyboardHeight) {
        if (keyboardVisible) {
            // 键盘显示
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The bar is inflated and added once; later calls only switch its visibility between
            // VISIBLE and GONE.
            if (hideKeyboardBar == null) {
                int commonHeight = keyboardHeight;
                hideKeyboardBar = View.inflate(this, R.layout.layout_hide_keyboard, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = commonHeight;
                rootLayout.addView(hideKeyboardBar, layoutParams);
                hideKeyboardButton = hideKeyboardBar.findViewById(R.id.hide_keyboard);
                hideKeyboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After hiding the soft input the flag is cleared at once; the next layout
                        // pass works it out again from the window frame.
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            keyboardVisible = false;
                        }
                    }
                });
            }
            if (inputMethodManager != null) {
                hideKeyboardBar.setVisibility(View.VISIBLE);
            }
        } else {
            // 键盘收起
            if (hideKeyboardBar != null) {
                hideKeyboardBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the page address and title to the web view screen; the title is sent under both the
     * title and the name keys.
     */
    private void openWebPage(String url, String title) {
        Intent intent;
        intent = new Intent(this, TestWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("title", title);
        bundle.putSerializable("name", title);
        intent.putExtras(bundle);
        // REORDER_TO_FRONT brings an existing instance of the web view activity forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
