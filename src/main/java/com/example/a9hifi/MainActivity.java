/*
 * Hosts the app's bottom-tab screen. bindViews wires four tab layouts to onClick, and initData
 * wires a fifth button to it. onClick routes through switchTab, which applies the login check and
 * double-tap timing, and showTab, which builds one FragmentTransaction: it resets every tab style,
 * hides each created fragment, then adds or shows the chosen one. initViews starts the version
 * check, the unread-badge observers, the notification prompt and the agreement dialog.
 * UpdateCheckCallback fills appBean, then loadInstalledPackages and findMarketPackage fill
 * installedPackageNames and marketPackage. The result leads either to the in-app download dialog
 * or to a market link.
 */
package com.example.a9hifi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.example.a9hifi.activity.JLListActivity;
import com.example.a9hifi.fragment.ArgeeDialogFragment;
import com.example.a9hifi.fragment.FirstFragment;
import com.example.a9hifi.fragment.FourthFragment;
import com.example.a9hifi.fragment.MessageFragment;
import com.example.a9hifi.fragment.SecondFragment;
import com.example.a9hifi.model.AppBean;
import com.example.a9hifi.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.media.PlayerStateHolder;
import app.media.UserSession;
import app.util.StoragePaths;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Uptime in milliseconds of the last tap on the first tab or the message tab. It is static, so
     * both tabs and every instance share one timer, and a tap on one tab can make a quick tap on
     * the other count as a double tap.
     */
    public static long lastClickTime;

    public FragmentManager fragmentManager;
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public ImageView fourthImage;
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public RelativeLayout firstLayout;
    public RelativeLayout secondLayout;
    public RelativeLayout thirdLayout;
    public RelativeLayout fourthLayout;
    public FrameLayout contentLayout;

    /**
     * Two taps at 1000 and 1150 ms differ by 150, which is under 200, so the second is a double
     * tap. At 1000 and 1200 the difference equals 200 and is not.
     */
    public static final long doubleClickInterval = 200;

    public FirstFragment firstFragment;
    public SecondFragment secondFragment;
    public MessageFragment messageFragment;
    public FourthFragment fourthFragment;
    /**
     * Fragment last shown by showTab. onBackPressed compares it with firstFragment to choose
     * between going back to the first tab and leaving.
     */
    public Fragment currentFragment;
    public TextView messageCountView;
    public ImageView fiveImage;
    /**
     * Filled by UpdateCheckCallback from the version response. It is null when the JSON fails to
     * parse.
     */
    public AppBean appBean;
    public List<PackageInfo> installedPackages;
    /**
     * Null until loadInstalledPackages runs. isInstalledPackage and findMarketPackage read it.
     */
    public List<String> installedPackageNames;
    public int whiteColor = Color.parseColor("#ffffff");
    public int grayColor = Color.parseColor("#999999");
    public int blueColor = Color.parseColor("#2573a0");
    /**
     * First entry of appBean.marketList that is installed, set by findMarketPackage. It stays null
     * when nothing matches, and null selects the in-app update path.
     */
    public String marketPackage = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Writes nothing into outState and skips the superclass call, so this activity adds no
     * fragment or view state to the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void initViews() {
        // The badge observers below write to messageCountView, which bindViews sets, so they rely
        // on initData having bound the views before they fire.
        super.initViews();
        // 版本检测
        checkVersion();
        // 初始化个人信息
        if (UserSession.getInstance().getUser() != null)
            UserSession.getInstance().fetchUser().observe(this, new Observer<User>() {
                @Override
                public void onChanged(User user) {
                    if (user != null) {
                        int count = user.messageCount;
                        if (count > 0) {
                            // Counts above 99 are shortened: 150 shows "..", while 7 shows "7". A
                            // count of zero or less leaves the badge as it was.
                            if (count > 99)
                                messageCountView.setText("..");
                            else
                                messageCountView.setText(String.valueOf(count));

                            messageCountView.setVisibility(View.VISIBLE);
                        }

                        scheduleMessageWork();
                    } else {
                        UserSession.getInstance().startLoginActivity(MainActivity.this);
                    }
                }
            });

        // Registration is skipped when any observer, from this or another owner, is already
        // attached to the shared index LiveData.
        if (!PlayerStateHolder.getInstance().getIndexData().hasObservers())
            PlayerStateHolder.getInstance().getIndexData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    // Same badge rule as the user observer, except that a value of zero or less
                    // hides the badge.
                    if (integer > 0) {
                        if (integer > 99)
                            messageCountView.setText("..");
                        else
                            messageCountView.setText(String.valueOf(integer));

                        messageCountView.setVisibility(View.VISIBLE);
                    } else {
                        messageCountView.setVisibility(View.GONE);
                    }
                }
            });

         //通知权限状态
        promptNotificationEnable(this);

        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a first launch shows the agreement dialog.
        // setCancelable(false) stops it from being dismissed without a choice.
        int argee = preferences.getInt("argee", 0);
        if (argee == 0) {
            ArgeeDialogFragment argeeDialogFragment = new ArgeeDialogFragment();
            argeeDialogFragment.show(getSupportFragmentManager(), "argee");
            argeeDialogFragment.setCancelable(false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The fifth button is bound here rather than in bindViews, and its tap goes through
        // switchTab(0).
        fiveImage = findViewById(R.id.five_layout);
        fiveImage.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // bindViews must run before showTab, because showTab restyles the bound tab views. Tab 0
        // is the starting tab.
        bindViews();
        showTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_layout:
                long current = SystemClock.uptimeMillis();
                // A second tap within the interval scrolls the existing first fragment to the top
                // instead of showing the tab again. The time is recorded either way, so a third
                // quick tap also scrolls.
                if ((current - lastClickTime) < doubleClickInterval) {
                    if (firstFragment != null)
                        firstFragment.scrollToTop();
                } else {
                    showTab(0);
                }
                lastClickTime = current;
                break;
            case R.id.second_layout:
                // The second tab opens a separate activity rather than a fragment. showTab's case
                // 1 changes nothing.
                JLListActivity.start(MainActivity.this, 2);
                break;
            case R.id.third_layout:
                switchTab(2);
                break;
            case R.id.five_layout:
                // The fifth button maps to index 0, which opens ReleaseActivity after the login
                // check. It does not open the first tab.
                switchTab(0);
                break;
            case R.id.fourth_layout:
                // switchTab(3) applies the login check, then showTab(3) runs regardless, so the
                // fourth tab is shown whether or not the user is logged in. When logged in, it is
                // committed twice.
                switchTab(3);
                showTab(3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the version checker's missions, including any started by showUpdateDialog.
        AllenVersionChecker.getInstance().cancelAllMission();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fragment = intent.getStringExtra("fragment");
        // Any non-empty "fragment" extra, whatever its value, switches to the message tab through
        // the login check.
        if (!TextUtils.isEmpty(fragment)) {
            switchTab(2);
        }
    }

    @Override
    public void onBackPressed() {
        // On any tab other than the first, back returns to the first tab. Only from the first tab
        // does it leave the activity.
        if (currentFragment != firstFragment)
            showTab(0);
        else
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isInstalledPackage(String packageName) {
        // Precondition: loadInstalledPackages has run, since installedPackageNames is null before
        // that.
        return installedPackageNames.contains(packageName);
    }

    //检测更新
    private void checkVersion() {
        // UpdateCheckCallback handles the response and compares the served version with this
        // build's versionCode.
        OkHttpUtils.get().url("https://api.appserver.example/app_version.ashx").build().execute(new UpdateCheckCallback(MainActivity.this, "com.example.a9hifi"));
    }

    private void switchTab(int index) {
        if (!UserSession.getInstance().isLoggedIn()) {
            // requireLogin returns a LiveData for the login result. Observers this activity
            // already has on it are removed first, so only one observer waits.
            final LiveData<User> sessionLiveData = UserSession.getInstance().requireLogin(this);

            if (sessionLiveData.hasActiveObservers()) {
                sessionLiveData.removeObservers(this);
            }

            sessionLiveData.observe(this, new Observer<User>() {
                @Override
                public void onChanged(User user) {
                    // The observer removes itself on the first value it gets, so it reacts to one
                    // login result only.
                    sessionLiveData.removeObserver(this);

                    if (user != null) {
                        // After a successful login only index 0 acts, by opening ReleaseActivity.
                        // Other indexes are not shown, and the user must tap again.
                        if (index == 0) {
                            Intent intent = new Intent(MainActivity.this, ReleaseActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else if (index == 0) {
            Intent intent = new Intent(MainActivity.this, ReleaseActivity.class);
            startActivity(intent);
        } else {
            // Logged in on the message tab: a tap within doubleClickInterval of the last first-tab
            // or message-tab tap scrolls to unread, and the tab is still shown.
            if (index == 2) {
                long current = SystemClock.uptimeMillis();
                if ((current - lastClickTime) < doubleClickInterval) {
                    if (messageFragment != null)
                        messageFragment.scrollToUnread();
                }
                lastClickTime = current;
            }

            showTab(index);
        }
    }

    /**
     * All changes go into one transaction committed at the end. Each fragment is created once and
     * afterwards only hidden and shown, so its state lasts across tab switches.
     */
    private void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 选中某一项的时候,先重置所有的图标颜色
        resetTabStyles();
        // 把所有的Fragment都隐藏掉
        hideFragments(ft);

        switch (index) {
            case 0:
                //修改当前tab的颜色
                firstText.setTextColor(blueColor);
                firstImage.setImageResource(R.drawable.tab_icon_a_c);

                if (firstFragment == null) {
                    firstFragment = new FirstFragment();
                    ft.add(R.id.content, firstFragment);
                } else {
                    ft.show(firstFragment);
                }
                currentFragment = firstFragment;
                break;
            // Index 1 changes nothing here, so after the hide step all fragments stay hidden and
            // currentFragment keeps its old value.
            case 1: //金链
                break;
            case 2: //消息
                //修改当前tab的颜色
                thirdText.setTextColor(blueColor);
                thirdLayout.setBackgroundColor(whiteColor);
                thirdImage.setImageResource(R.drawable.tab_icon_d_c);

                if (messageFragment == null) {
                    // The session token is read once, when the message fragment is first created.
                    messageFragment = (MessageFragment) MessageFragment.newInstance(UserSession.getInstance().getToken());
                    ft.add(R.id.content, messageFragment);
                } else {
                    ft.show(messageFragment);
                }
                currentFragment = messageFragment;
                break;
            case 3:
                //修改当前tab的颜色
                fourthText.setTextColor(blueColor);
                fourthLayout.setBackgroundColor(whiteColor);
                fourthImage.setImageResource(R.drawable.tab_icon_e_c);

                if (fourthFragment == null) {
                    fourthFragment = new FourthFragment();
                    ft.add(R.id.content, fourthFragment);
                } else {
                    ft.show(fourthFragment);
                }
                currentFragment = fourthFragment;
                break;
        }
        ft.commit();
    }

    //隐藏所有Fragment
    private void hideFragments(FragmentTransaction ft) {
        // Fragments that were never created are skipped, so hiding only touches instances already
        // added to the transaction's manager.
        if (null != firstFragment) {
            ft.hide(firstFragment);
        }
        if (null != secondFragment) {
            ft.hide(secondFragment);
        }
        if (null != messageFragment) {
            ft.hide(messageFragment);
        }
        if (null != fourthFragment) {
            ft.hide(fourthFragment);
        }
    }

    /**
     * Returns every tab to gray text, a white background and its unselected icon, so showTab only
     * needs to restyle the chosen tab.
     */
    private void resetTabStyles() {
        firstText.setTextColor(grayColor);
        firstLayout.setBackgroundColor(whiteColor);
        firstImage.setImageResource(R.drawable.tab_icon_a);

        secondText.setTextColor(grayColor);
        secondLayout.setBackgroundColor(whiteColor);
        secondImage.setImageResource(R.drawable.tab_icon_b);

        thirdText.setTextColor(grayColor);
        thirdLayout.setBackgroundColor(whiteColor);
        thirdImage.setImageResource(R.drawable.tab_icon_d);

        fourthText.setTextColor(grayColor);
        fourthLayout.setBackgroundColor(whiteColor);
        fourthImage.setImageResource(R.drawable.tab_icon_e);
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // NameNotFoundException goes to the caller. UpdateCheckCallback catches it and shows no
        // prompt.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }

    //实例化控件
    private void bindViews() {
        // These lookups must run before showTab or resetTabStyles touch the views. Clicks on the
        // four layouts go to onClick.
        firstImage = (ImageView) findViewById(R.id.first_image);
        secondImage = (ImageView) findViewById(R.id.second_image);
        thirdImage = (ImageView) findViewById(R.id.third_image);
        fourthImage = (ImageView) findViewById(R.id.fourth_image);

        firstText = (TextView) findViewById(R.id.first_text);
        secondText = (TextView) findViewById(R.id.second_text);
        thirdText = (TextView) findViewById(R.id.third_text);
        fourthText = (TextView) findViewById(R.id.fourth_text);

        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        secondLayout = (RelativeLayout) findViewById(R.id.second_layout);
        thirdLayout = (RelativeLayout) findViewById(R.id.third_layout);
        fourthLayout = (RelativeLayout) findViewById(R.id.fourth_layout);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        fourthLayout.setOnClickListener(this);

        messageCountView = (TextView) findViewById(R.id.message_count);
    }

    private void refreshMessageCount() {
        // Unlike the initViews observers, this shows the raw count with no ".." cap and hides the
        // badge at zero or below. A null user leaves the badge unchanged.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            int count = user.messageCount;
            if (count > 0) {
                messageCountView.setText(String.valueOf(count));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps a reference to the activity for the whole request, and reads and writes its appBean
     * and marketPackage fields.
     */
    private static class UpdateCheckCallback extends StringCallback {
        private final MainActivity activity;
        private final String packageName;

        public UpdateCheckCallback(MainActivity activity, String packageName) {
            super();
            this.activity = activity;
            this.packageName = packageName;
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Malformed JSON leaves appBean null, and Gson also returns null for an empty
                // body. Either way the check ends.
                activity.appBean = new Gson().fromJson(response, AppBean.class);
            } catch (JsonSyntaxException e) {
                activity.appBean = null;
            }
            if (activity.appBean != null) {
                try {
                    // Only a served version strictly greater than the installed one prompts: 12
                    // against 11 prompts, 11 against 11 does not.
                    if (activity.appBean.version > activity.getVersionCode()) {
                        // 直接应用内更新
                        if (activity.appBean.updateInApp == 1) {
                            activity.showUpdateDialog(activity.appBean.downloadUrl, activity.appBean.msg);
                        } else {
                            // Must run before findMarketPackage, which looks names up in
                            // installedPackageNames.
                            activity.loadInstalledPackages();
                            // 查找已安装的应用市场
                            activity.findMarketPackage();
                            // 已安装的应用市场在 updateOther 中：应用内更新
                            if (!TextUtils.isEmpty(activity.appBean.updateOther) && activity.marketPackage != null && activity.appBean.updateOther.indexOf(activity.marketPackage) != -1) {
                                // The test is a substring match. For example, marketList "m1|m2"
                                // with only m2 installed sets marketPackage to m2, and an
                                // updateOther containing "m2" then chooses the in-app download.
                                activity.showUpdateDialog(activity.appBean.downloadUrl, activity.appBean.msg);
                            }
                            // 未找到已安装的应用市场：应用内更新
                            else if (activity.marketPackage == null) {
                                activity.showUpdateDialog(activity.appBean.downloadUrl, activity.appBean.msg);
                            }
                            // 提示前往应用市场更新
                            else {
                                // The positive button opens the store page for packageName in
                                // marketPackage. The negative button only dismisses.
                                new AlertDialog.Builder(activity)
                                        .setTitle("APP新版本更新")
                                        .setMessage(activity.appBean.msg)
                                        .setPositiveButton("更新", new UpdateClickListener(this))
                                        .setNegativeButton("取消", new DismissListener(this))
                                        .create()
                                        .show();
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed versionCode lookup is logged and no prompt is shown.
                    e.printStackTrace();
                }
            }
        }
    }

    private static class UpdateClickListener implements DialogInterface.OnClickListener {
        private final UpdateCheckCallback callback;

        public UpdateClickListener(UpdateCheckCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the market listing for the callback's package name, in the market that
            // findMarketPackage chose.
            openMarket(callback.activity, callback.packageName, callback.activity.marketPackage);
        }
    }

    private static class DismissListener implements DialogInterface.OnClickListener {
        private final UpdateCheckCallback callback;

        public DismissListener(UpdateCheckCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public void loadInstalledPackages() {
        PackageManager mPackageManager = getPackageManager();
        // Rebuilds the name list on each call. A null result leaves an empty list rather than
        // null.
        installedPackages = mPackageManager.getInstalledPackages(0);
        installedPackageNames = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                String packageName = info.packageName;
                installedPackageNames.add(packageName);
            }
        }
    }

    public void findMarketPackage() {
        // "|" is escaped because split takes a regex. The first installed entry in list order
        // wins. If none is installed, marketPackage keeps its earlier value.
        String[] markets = appBean.marketList.split("\\|");
        // 匹配已安装的应用市场
        for (String packageName : markets) {
            if (installedPackageNames.contains(packageName)) {
                marketPackage = packageName;
                break;
            }
        }
    }

    // 应用内下载更新
    public void showUpdateDialog(String downloadUrl, String message) {
        // Issues a second request to the version endpoint through AllenVersionChecker. Its result
        // string is ignored, and the dialog uses the downloadUrl and message passed in. The
        // failure callback does nothing.
        AllenVersionChecker.getInstance().requestVersion().setRequestUrl("https://api.appserver.example/app_version.ashx").request(new RequestVersionListener() {
            @Nullable
            @Override
            public UIData onRequestVersionSuccess(com.allenliu.versionchecklib.v2.builder.DownloadBuilder downloadBuilder, String result) {
                // The APK goes to the directory returned by StoragePaths.getAppPath for this
                // activity.
                downloadBuilder.setDownloadAPKPath(StoragePaths.getAppPath(MainActivity.this));
                return buildUpdateUIData(downloadUrl, message);
            }

            @Override
            public void onRequestVersionFailure(String errorMessage) {
            }
        }).executeMission(MainActivity.this);
    }

    private UIData buildUpdateUIData(String downloadUrl, String message) {
        UIData uiData = UIData.create();
        uiData.setTitle("DemoAPP本地更新");
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(message);
        return uiData;
    }

    // 市场更新
    public static void openMarket(Context context, String packageName, String marketPackage) {
        try {
            // An empty package name ends the method without opening anything.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(marketPackage))
                intent.setPackage(marketPackage);

            // NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知权限开启状态
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        // Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant of AppOpsManager by
        // reflection, then calls the method with that op, this app's uid and its package. Only
        // MODE_ALLOWED counts as enabled.
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to getInt is ignored.
            int value = opPostNotificationValue.getInt(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            // Any reflection failure is logged and reported as disabled, which makes
            // promptNotificationEnable show its dialog.
            e.printStackTrace();
        }
        return false;
    }

    // 提示开启通知权限对话框
    private void promptNotificationEnable(final Context context) {
        // The prompt is checked on each initViews call. Confirming opens the settings page, and
        // cancel only closes the dialog.
        boolean isOpened = isNotificationEnabled(context);

        if (!isOpened) {
            new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("你还未开启系统通知，将影响消息的接收，要去开启吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppNotificationSettings(context);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    // 打开通知设置页
    private void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and up opens the app's notification settings, with the package name and uid
            // passed as extras.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            // KitKat opens the app details page through a package: URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else {
            // Levels below KitKat other than 19 add NEW_TASK. They use the app details action from
            // Gingerbread up, or the settings app's details screen at Froyo and below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
        }
        context.startActivity(intent);
    }

}
