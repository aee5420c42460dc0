/*
 * Runs the member settings screen: account settings and security, logout, account deletion, cache
 * clearing and the two policy pages. The user is reloaded from the session on every resume. While
 * it is null, every account action opens login instead. Account settings and security are
 * forwarded to the hosting activity through SelectionListener with codes 1 and 2. Logout and a
 * successful deletion both clear the session and finish the host with RESULT_OK. Cache clearing
 * empties Glide's memory cache on the main thread and the disk cache on the IO executor, then
 * updates the label back on the main thread.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;

import com.example.a9hifi.LoginActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.model.User;

import app.core.AppContext;
import app.media.SelectionListener;
import app.media.UserSession;
import app.core.common.util.CacheUtil;
import app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MemberSettingFragment extends BaseFragment implements View.OnClickListener {
    public User user;
    /**
     * This is set only when the hosting context implements SelectionListener, and it is cleared
     * again on detach.
     */
    public SelectionListener listener;
    public LinearLayout unregisterLayout;
    public LinearLayout logoutLayout;
    public LinearLayout accountSetLayout;
    public LinearLayout accountSafeLayout;
    public LinearLayout clearCacheLayout;
    public TextView cacheSizeText;
    public TextView agreementText;
    public TextView policyText;
    /**
     * This runs from onResume, so the user is read again after returning from login or any other
     * screen.
     */
    private void loadUser(){
        user= UserSession.getInstance().getUser();
    }
    private void openLogin(){

        Intent intent=new Intent(getActivity(), LoginActivity.class);
        // Login is started for a result with request code 100.
        startActivityForResult(intent,100);
    }
    /**
     * The session is always cleared. If the fragment is no longer attached, there is no activity
     * to notify or finish.
     */
    private void logout(){
        UserSession.getInstance().logout();
        if (getActivity() == null) return;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
    @Override
    public int getLayoutRes() {
        return R.layout.activity_member_setting;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener){
            listener=(SelectionListener) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadUser();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener!=null){
            listener=null;
        }
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

    }

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        logoutLayout=view.findViewById(R.id.login_out);
        logoutLayout.setOnClickListener(this);
        unregisterLayout=view.findViewById(R.id.zhuxiao);
        unregisterLayout.setOnClickListener(this);
        accountSetLayout=view.findViewById(R.id.account_set);
        accountSetLayout.setOnClickListener(this);
        accountSafeLayout=view.findViewById(R.id.account_safe);
        accountSafeLayout.setOnClickListener(this);
        clearCacheLayout=view.findViewById(R.id.clear_set);
        clearCacheLayout.setOnClickListener(this);
        cacheSizeText=view.findViewById(R.id.clear_set_tv);
        // The size is computed on the main thread 100 ms after the view is set up. Any exception
        // is printed, and the label keeps its layout text.
        cacheSizeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    cacheSizeText.setText("清空缓存 ("+CacheUtil.getCacheSize(AppContext.get())+")");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },100);
        agreementText=view.findViewById(R.id.xieyi);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and policy rows both go through openWebPage with a fixed address
                // and title.
                openWebPage("https://musicapp.example/policy/protocol.html","用户协议");
            }
        });
        policyText=view.findViewById(R.id.zhengce);
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("https://musicapp.example/policy/policy.html","隐私政策");
            }
        });
    }
    /**
     * The title is stored under both "title" and "name". FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing instance of the web activity forward instead of stacking a new one.
     */
    private void openWebPage(String url,String title){
        Intent intent=new Intent(getActivity(),TestWebViewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("url",url);
        bundle.putSerializable("title",title);
        bundle.putSerializable("name",title);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_set:
                // Glide's memory cache must be cleared on the main thread, so it is cleared before
                // the disk work is handed off.
                Glide.get(AppContext.get()).clearMemory();
                ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.clearDiskCache(AppContext.get());
                        // Toasts and view changes need the main thread, so the result is posted
                        // back there once the disk cache is cleared.
                        ArchTaskExecutor.getMainThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.setGravity(Gravity.CENTER,0,0);
                                ToastUtil.showToast("缓存清除成功");

                                cacheSizeText.setText("暂无缓存（0 kb）");
                                // The row is disabled after a clear, so it cannot be tapped again
                                // until the view is created anew.
                                clearCacheLayout.setEnabled(false);
                            }
                        });

                    }
                });
                break;
            case R.id.account_safe:
                // The same guard opens login for each account action when no user is loaded, and
                // the action itself is skipped.
                if (user==null){
                    openLogin();
                    return;
                }
                // Code 2 means account security and code 1 means account settings. The hosting
                // activity decides what each code shows.
                listener.onSelected(2);
                break;
            case R.id.account_set:
                if (user==null){
                    openLogin();
                    return;
                }
                listener.onSelected(1);
                break;
            case R.id.login_out:
                if (user==null){
                    openLogin();
                    return;
                }
                logout();
                break;
            case R.id.zhuxiao:
                if (user==null){
                    openLogin();
                    return;
                }
                // Deletion needs confirmation. Only the positive button sends the request.
                AlertDialog alertDialog=new AlertDialog.Builder(getContext())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request carries only the session token.
                                OkHttpUtils.post().url("https://api.musicapp.example/apk/user.ashx?action=delmember")
                                        .addParams("token", UserSession.getInstance().getToken())
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception ex, int id) {
                                                ToastUtil.showToast("操作失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // Only a body containing the success marker logs the
                                                // user out. Any other body leaves the session and
                                                // screen unchanged, with no message.
                                                if (response.indexOf("成功")!=-1){
                                                    ToastUtil.showToast("用户注销成功");
                                                    logout();
                                                }
                                            }
                                        });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling just closes the dialog and sends nothing.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.setTitle("注销用户");
                alertDialog.setMessage("确定要注销该用户吗？");
                alertDialog.show();
                break;

        }
    }
}
