/*
 * Shows the publish menu, which slides up from the bottom and offers video, photo, Q&A and
 * purchase-listing posts, but only to a logged-in user. onCreate binds the views and calls
 * checkLogin: with a session user it keeps the token and refreshes the user through observeUser;
 * without one it opens the login flow and waits for its result. token and loginOpened are shared
 * with onResume, which decides whether to wait, close, or refresh the counts. updateCounts fills
 * two labels with emphasized numbers from the session user. Each publish button checks the user's
 * status fields before it launches its screen and closes the menu.
 */
package com.example.a9hifi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.example.a9hifi.model.User;
import com.example.a9hifi.view.EmptyView;

import app.media.UserSession;
import app.util.ToastUtil;

public class ReleaseActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request codes passed to startActivityForResult, one for each publish screen.
     */
    public static final int REQUEST_VIDEO = 101, REQUEST_PHOTO = 102, REQUEST_WENDA = 103, REQUEST_BUY = 104;
    public EmptyView emptyView;
    /**
     * Set from the session user or from the login result; onResume closes the menu while it is
     * empty.
     */
    public String token;
    /**
     * Set only when checkLogin opens the login flow, and cleared by the next onResume.
     */
    public boolean loginOpened;
    public TextView sumText, durationText;
    public ImageView videoButton, photoButton, wendaButton, buyButton;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the enter animation pair applies to this opening.
        overridePendingTransition(R.anim.bottom_in,
                R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTheme(R.style.AppTheme);
        // On Lollipop and later the layout reaches under a transparent status bar; on KitKat the
        // status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the status bar color to transparent
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // setSystemUiVisibility replaces the whole flag set, so after this line only the light
        // status bar and fullscreen layout flags stay, and the stable-layout flag set above is
        // dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        bindViews();
        // Runs after bindViews because the logged-in branch posts its work through buyButton.
        checkLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after checkLogin opened the login screen waits for its answer
        if (loginOpened) {
            loginOpened = false;
        } else if (TextUtils.isEmpty(token)) {
            finish();
        } else {
            updateCounts();
        }
    }

    /**
     * Shows loading until the refreshed user arrives. A null result logs the session out and
     * broadcasts BaseActivity.LOGOUT_ACTION with a tip; any other result refreshes the counts and
     * shows the content.
     */
    private void observeUser() {
        emptyView.showLoading();
        UserSession.getInstance().fetchUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user == null) {
                    UserSession.getInstance().logout();
                    Intent intent = new Intent(BaseActivity.LOGOUT_ACTION);
                    intent.putExtra("tip", "账号异常，请重新登录");
                    sendBroadcast(intent);
                } else {
                    updateCounts();
                    emptyView.showContent();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent,
                R.anim.bottom_out);
    }

    /**
     * Reads the session user; with none, the menu closes.
     */
    private void updateCounts() {
        User value = UserSession.getInstance().getUser();
        if (value != null) {
            final String text = getResources().getText(R.string.buymenu) + " " + value.proNum3 + "/" + value.proNum;
            final String videoText = "视频录制 " + value.video + " 秒";
            SpannableStringBuilder videoSpannable = new SpannableStringBuilder(videoText);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The number begins after the first space. For example, with video = 30 the text is
            // the four-character label, a space, "30", a space and the unit, so the span runs from
            // 5 to 7 and covers exactly "30", drawn bold at 1.5 times the size.
            int videoStart = videoText.indexOf(" ") + 1;
            int videoEnd = videoStart + String.valueOf(value.video).length();
            videoSpannable.setSpan(styleSpan, videoStart, videoEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            videoSpannable.setSpan(sizeSpan, videoStart, videoEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            durationText.setText(videoSpannable);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            int sumStart = text.indexOf(" ") + 1;
            // The span covers proNum3, the slash and proNum. For example, 2 and 10 give a length
            // of 1 + 1 + 2 = 4, the text "2/10" after the first space.
            int sumEnd = sumStart + String.valueOf(value.proNum3).length() + String.valueOf(value.proNum).length() + 1;
            // Clamps the end so setSpan never runs past the text.
            if (sumEnd > text.length()) {
                sumEnd = text.length();
            }
            spannableStringBuilder.setSpan(styleSpan, sumStart, sumEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(sizeSpan, sumStart, sumEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sumText.setText(spannableStringBuilder);
        } else {
            finish();
        }
    }

    public void checkLogin() {
        User value = UserSession.getInstance().getUser();
        if (value != null) {
            token = value.token;
            // observeUser runs from the button's message queue, once the current message has
            // finished.
            buyButton.post(new Runnable() {
                @Override
                public void run() {
                    observeUser();
                }
            });
        } else {
            loginOpened = true;
            UserSession.getInstance()
                    .requireLogin(this)
                    .observe(this, new Observer<User>() {
                        @Override
                        public void onChanged(User loggedInUser) {
                            // A user from login supplies the token and fills the counts; a null
                            // result closes the menu.
                            if (loggedInUser != null) {
                                token = loggedInUser.token;
                                updateCounts();
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    public void bindViews() {
        emptyView = findViewById(R.id.empty);
        videoButton = findViewById(R.id.pub_video);
        videoButton.setOnClickListener(this);
        photoButton = findViewById(R.id.pub_photo);
        photoButton.setOnClickListener(this);
        wendaButton = findViewById(R.id.pub_wenda);
        wendaButton.setOnClickListener(this);
        buyButton = findViewById(R.id.pub_buy);
        buyButton.setOnClickListener(this);
        sumText = findViewById(R.id.pub_sum);
        durationText = findViewById(R.id.video_duration);
    }

    @Override
    public void onClick(View v) {
        final User user = UserSession.getInstance().getUser();
        // A user whose msg holds either status marker gets that msg as a warning, and no publish
        // screen opens.
        if (user.msg.indexOf("暂") != -1 || user.msg.indexOf("冻结") != -1) {
            ToastUtil.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            ToastUtil.showWarning(user.msg);
            return;
        }
        ToastUtil.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // The three content types are gated by pxFbZT and the purchase listing by proFbZT: a
        // non-empty value is shown as the reason, and the menu stays open.
        switch (v.getId()) {
            case R.id.pub_video:
                if (!TextUtils.isEmpty(user.pxFbZT)) {
                    ToastUtil.show(user.pxFbZT);
                    return;
                }
                startActivityForResult(new Intent(ReleaseActivity.this, PublishVideoActivity.class), REQUEST_VIDEO);
                break;
            case R.id.pub_photo:
                if (!TextUtils.isEmpty(user.pxFbZT)) {
                    ToastUtil.show(user.pxFbZT);
                    return;
                }
                startActivityForResult(new Intent(ReleaseActivity.this, PublishPhotoActivity.class), REQUEST_PHOTO);
                break;
            case R.id.pub_wenda:
                if (!TextUtils.isEmpty(user.pxFbZT)) {
                    ToastUtil.show(user.pxFbZT);
                    return;
                }
                // Q&A reuses the photo publish screen and tells it apart with type 2.
                Intent intent = new Intent(ReleaseActivity.this, PublishPhotoActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_WENDA);
                break;
            case R.id.pub_buy:
                if (!TextUtils.isEmpty(user.proFbZT)) {
                    ToastUtil.show(user.proFbZT);
                    return;
                }
                // Only users with sj above 0 may publish purchase listings; the rest get a prompt
                // and the menu stays open.
                if (user.sj > 0) {
                    startActivityForResult(new Intent(ReleaseActivity.this, PublishActivity.class), REQUEST_BUY);
                } else {
                    ToastUtil.show("请升级为商家，才可以使用该功能");
                    return;
                }
                break;
        }
        // Reached only after a publish screen has launched, so the menu closes behind it.
        finish();
    }
}
