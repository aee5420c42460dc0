package com.example.a9hifi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class TestActivity4 extends BaseActivity {

    public EditText contentEditText;
    public List<PackageInfo> installedPackages ;
    public List<String> packageNames ;

    /**
     * An empty target package returns at once. An empty store package leaves the intent unpinned,
     * so the system picks the handler. Any exception while starting the activity, such as no app
     * handling the link, is caught and printed, not thrown.
     */
    public void openMarketPage(String packageName, String appPackageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appPackageName))
                intent.setPackage(appPackageName);
            // Adds the new-task flag so the store opens as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an exact list lookup, so it needs loadInstalledPackages to have run first; before
     * that, packageNames is null.
     */
    public boolean isPackageInstalled(String packageName) {
        return packageNames.contains(packageName);
    }

    @Override
    public void initViews() {
        super.initViews();

        contentEditText = findViewById(R.id.edit_text);
        // Must come before the checks below, because they read the list this call builds.
        loadInstalledPackages();

        //判断手机上是否安装了小米应用市场
        //判断手机上是否安装了华为应用市场
        //判断手机上是否安装了360应用市场
        //判断手机上是否安装了应用宝
        //判断手机上是否安装了豌豆荚

        if(isPackageInstalled("com.xiaomi.market")){
            // The else-if chain stops at the first installed store, so at most one store page
            // opens. If none of the six is installed, nothing happens.
            openMarketPage("com.example.sampleapp","com.xiaomi.market");
        }else if(isPackageInstalled("com.huawei.appmarket")){
            openMarketPage("com.example.sampleapp","com.huawei.appmarket");
        }else if(isPackageInstalled("com.qihoo.appstore")){
            openMarketPage("com.example.sampleapp","com.qihoo.appstore");
        }else if(isPackageInstalled("com.tencent.android.qqdownloader")){
            openMarketPage("com.example.sampleapp","com.tencent.android.qqdownloader");
        }else if(isPackageInstalled("com.taobao.appcenter")){
            openMarketPage("com.example.sampleapp","com.taobao.appcenter");
        }else if(isPackageInstalled("com.wandoujia.phoenix2")){
            openMarketPage("com.example.sampleapp","com.wandoujia.phoenix2");
        }
    }

    /**
     * Flag 0 asks for basic package info only. A null result leaves packageNames as an empty list.
     */
    public void loadInstalledPackages(){

        PackageManager pm = getPackageManager();
        //获取所有已安装程序的包信息
        installedPackages = pm.getInstalledPackages(0);

        packageNames = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        StringBuilder xiaomiMarketPackageName = new StringBuilder();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                String packageName = packageInfo.packageName; // 获取包名
                packageNames.add(packageName);
                // This is a substring match, so any package whose name contains the first store's
                // package is also listed at the top.
                if(packageName.indexOf("com.xiaomi.market")!=-1){
                    xiaomiMarketPackageName.append(packageName).append("\r\n");
                }
                content.append(packageName).append("\r\n");
            }
        }

        // Matches come first, then the full list, each line ending in CRLF. For example, with
        // packages [a, com.xiaomi.market] the text is
        // "com.xiaomi.market\r\na\r\ncom.xiaomi.market\r\n".
        contentEditText.setText(xiaomiMarketPackageName.toString()+content.toString());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_test4;
    }
}
