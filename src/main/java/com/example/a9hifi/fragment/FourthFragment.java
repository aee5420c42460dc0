/*
 * Shows the signed-in user's profile page (counter tiles, shop sections, ad images and a version
 * label) and routes each tap either to login or to a list, collection, web or settings screen. The
 * user comes from UserSession's cached value in afterLoad, onResume and when the fragment is
 * unhidden. observeUserData then refetches it asynchronously, and bindUserData writes it into the
 * views. Child screens are started for result. onActivityResult uses the request code to do one of
 * four things: update a single counter, rebind after login, go back after settings, or refetch
 * after the web screen. Every other method works on the views that initView looks up, so those
 * must be bound first.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.example.a9hifi.LoginActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.activity.member.CollectActivity;
import com.example.a9hifi.activity.member.MemberJLList;
import com.example.a9hifi.activity.member.MemberProList;
import com.example.a9hifi.activity.member.MemberSettingActivity;
import com.example.a9hifi.dialog.OpenDialog;
import com.example.a9hifi.model.BannerData;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.ImageText;
import com.example.a9hifi.view.UserImageText;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import app.media.UserSession;
import app.util.DisplayUtils2;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 个人中心界面
 *
 */
public class FourthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when nobody is signed in; each click path checks it before reading token, uid or
     * advert, and it is replaced on load, resume, unhide, login result and each fetched value.
     */
    public User user;

    /**
     * Counter tiles are filled from the user in bindUserData and overwritten from a child screen's
     * "num" result in onActivityResult.
     */
    public ImageText wendaView;
    public ImageText picView;
    public ImageText pingxiView;
    public ImageText videoView;
    public ImageText fabuView;
    public ImageText xiajiaView;
    public ImageText yixiangView;
    public ImageText visitView;
    public ImageText jlCollectView;
    public ImageText proCollectView;
    public ImageView memberSettingView;      //设置
    public String userName;                //用户名
    public ImageView vipAd;
    public ImageView topAd;
    public ImageView ggImage1, ggImage2, ggImage3, proImage;           //广告图片

    /**
     * Set by the ad click cases just before openWebPage: 2 for the vip and top ads, 4 and 5 for
     * the first two ad images, 3 for the third; the product image reuses whatever value was set
     * last.
     */
    public int webBgType = 1;       //传给网页的bg参数
    /**
     * Copied from user.sj only in afterLoad; the first two ad images open their links only while
     * it is 0.
     */
    public int sjState = 0;            //商家状态
    public LinearLayout shop1Layout, shop2Layout;
    public LinearLayout extraLayout1, extraLayout2;
    public TextView versionName, shopName;
    public TextView tipText1, tipText2;
    public UserImageText userImageText;

    public RefreshLayout refreshLayout;

    /**
     * Set together with listRequestCode just before a list screen opens; the title is sent as an
     * extra and the code is used for startActivityForResult, so onActivityResult knows which tile
     * to update.
     */
    public String title;           //列表标题
    public int listRequestCode;                     //列表请求码

    /**
     * Keeps observeUserData from adding a second fetch observer while one is still waiting for its
     * first value.
     */
    public boolean loadingUser = false;
    @Override
    public void onClick(View view) {
        // Nearly every destination needs the user; when it is null the login screen opens with
        // request 100 instead.
        switch (view.getId()) {
            case R.id.top_ad:
            case R.id.vip_ad:
            case R.id.ggimg1:
            case R.id.ggimg2:
                if (user == null) {
                    startLoginActivity();
                } else {
                    // adLink stays null for ggimg1 and ggimg2 when sjState is not 0, so the check
                    // below skips opening; e.g. sjState 1 makes a tap on ggimg1 do nothing.
                    String adLink = null;
                    if (view.getId() == R.id.vip_ad) {
                        // Advert entries are picked by position (3 vip ad, 4 top ad, 0 and 1 the
                        // first two images, 2 the third, 5 the product image), the same order in
                        // which afterLoad loads banner pictures. uid is joined with "&", so the
                        // link is expected to already have a query string.
                        adLink = user.advert.get(3).link + "&uid=" + UserSession.getInstance().getUser().uid;
                        webBgType = 2;
                    } else if (view.getId() == R.id.top_ad) {
                        adLink = user.advert.get(4).link + "&uid=" + UserSession.getInstance().getUser().uid;
                        webBgType = 2;
                    } else if (view.getId() == R.id.ggimg1) {
                        if (sjState == 0) {
                            adLink = user.advert.get(0).link;
                            webBgType = 4;
                        }
                    } else if (view.getId() == R.id.ggimg2) {
                        if (sjState == 0) {
                            adLink = user.advert.get(1).link;
                            webBgType = 5;
                        }
                    }
                    // An empty link or "#" counts as no link, and the tap is ignored.
                    if (adLink != null && !TextUtils.isEmpty(adLink) && !adLink.equals("#")) {
                        openWebPage(adLink);
                    }
                }
                break;
            case R.id.ggimg3:
                if (user == null) {
                    startLoginActivity();
                } else {
                    webBgType = 3;
                    openWebPage(user.advert.get(2).link);
                }
                break;
            case R.id.pro_img:
                if (user == null) {
                    startLoginActivity();
                } else {
                    openWebPage(user.advert.get(5).link + "&uid=" + UserSession.getInstance().getUser().uid);
                }
                break;
            case R.id.wenda_view://问答
                if (user == null) {
                    startLoginActivity();
                } else {
                    title = "问答";
                    listRequestCode = 404;
                    openJlList(4);
                }
                break;
            case R.id.pic_view://图片
                // Title and code are set before the login check here, but they are only read once
                // a list actually opens.
                title = "图片";
                listRequestCode = 401;
                if (user == null) {
                    startLoginActivity();
                } else {
                    openJlList(1);
                }
                break;
            case R.id.pingxi_view://评析
                if (user == null) {
                    startLoginActivity();
                } else {
                    title = "评析";
                    listRequestCode = 403;
                    openJlList(3);
                }
                break;
            case R.id.video_view://视频
                if (user == null) {
                    startLoginActivity();
                } else {
                    title = "视频";
                    listRequestCode = 402;
                    openJlList(2);
                }
                break;
            case R.id.fabu_view://发布
                if (user == null) {
                    startLoginActivity();
                } else {
                    // Codes 501 and 502 open the product list with tid 1 and 0; their results get
                    // special handling in onActivityResult.
                    title = "已上架的商品";
                    listRequestCode = 501;
                    startProList(1);
                }
                break;
            case R.id.xiajia_view://下架
                if (user == null) {
                    startLoginActivity();
                } else {
                    title = "已下架的商品";
                    listRequestCode = 502;
                    startProList(0);
                }
                break;
            case R.id.yixiang_view://意向
                if (user == null) {
                    startLoginActivity();
                } else {
                    // CollectActivity kind 3 here; the next three cases use 4, 1 and 2.
                    CollectActivity.start(getContext(), 3);
                }
                break;
            case R.id.visti_view://访客
                if (user == null) {
                    startLoginActivity();
                } else {
                    CollectActivity.start(getContext(), 4);
                }
                break;
            case R.id.jl_sc_view://收藏
                if (user == null) {
                    startLoginActivity();
                } else {
                    CollectActivity.start(getContext(), 1);
                }
                break;
            case R.id.pro_sc_view://收藏
                if (user == null) {
                    startLoginActivity();
                } else {
                    CollectActivity.start(getContext(), 2);
                }
                break;
            case R.id.tip1:
            case R.id.tip2:                                 //提示信息
                // The tip dialog opens without a user check.
                OpenDialog.newInstance(OpenDialog.KIND_TIP, R.layout.lay_zhiding, null).show(getFragmentManager(), "tip");
                break;
            case R.id.member_settting://设置
                // Request 200 returning RESULT_OK makes onActivityResult call goBack.
                startActivityForResult(MemberSettingActivity.createIntent(getActivity()), 200);
                break;
        }
    }

    /**
     * 打开商品列表界面
     * @param tid 列表类型
     */
    private void startProList(int tid) {
        // Only called after the null check on user; sends tid, title, token and uid as a string,
        // with listRequestCode as the request code.
        Intent intent = new Intent(getContext(), MemberProList.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", title);
        intent.putExtra("token", user.token);
        intent.putExtra("uid", String.valueOf(user.uid));
        startActivityForResult(intent, listRequestCode);
    }

    /**
     * 返回上一页
     */
    private void goBack() {
        // Hands the back press to the host activity, so what happens depends on that activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK are ignored entirely.
        if(resultCode == Activity.RESULT_OK) {
            // 100 is the login screen: its "member" extra becomes the user, and the views are
            // rebound or reset to the signed-out header.
            if(requestCode == 100) {
                if(data != null) {
                    this.user = (User) data.getSerializableExtra("member");
                    updateLoginState();
                }
            } else if(requestCode == 200) {
                goBack();
            } else if(requestCode == 1000) {
                // 1000 is the web screen. A true "pay" extra refetches the user, but it updates
                // only the header and shop sections; the user field and counters are not rebound.
                boolean isRefreshData = data.getBooleanExtra("pay",false);
                if(isRefreshData) {
                    ToastUtil.setBackgroundColor(Color.WHITE);
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show("正在刷新数据");
                    // Each such result adds another observer, with this fragment as lifecycle
                    // owner.
                    UserSession.getInstance().fetchUser().observe(this, freshUser -> {
                        if(freshUser != null) {
                            userImageText.setUserInfo(freshUser.headerImg, freshUser.uName, freshUser.vip, freshUser.sj > 0);
                            // This only shows the shop sections; unlike bindUserData, it never
                            // hides them.
                            if (freshUser.sj != 0) {
                                shop1Layout.setVisibility(View.VISIBLE);
                                shop2Layout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            } else if (data != null) {
                // List screens return their count as "num"; a missing or empty value is shown as
                // "0".
                String num = data.getStringExtra("num");
                if (TextUtils.isEmpty(num)) num = "0";
                if (requestCode == 401) {
                    picView.setNum(num);
                } else if (requestCode == 402) {
                    videoView.setNum(num);  //视频
                } else if (requestCode == 403) {
                    pingxiView.setNum(num); //评析
                } else if (requestCode == 404) {
                    wendaView.setNum(num);  //问答
                } else if (requestCode == 501) {
                    // The published tile shows "num/proNum", so "3" and 5 give "3/5". The
                    // off-shelf tile then grows by "offline": shown "2" plus 1 becomes "3".
                    // parseInt needs that tile to hold a plain integer.
                    fabuView.setNum(num + "/" + user.proNum);
                    int offlineCount = data.getIntExtra("offline", 0);
                    xiajiaView.setNum((String.valueOf(Integer.parseInt(xiajiaView.getNum()) + offlineCount)));
                } else if (requestCode == 502) {
                    xiajiaView.setNum(num);
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads and refetches the user; being hidden does nothing.
        if(!hidden) {
            loadCurrentUser();
            if(user != null) {
                observeUserData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no cached user only the header switches to the signed-out placeholder; the counters
        // keep their previous text.
        loadCurrentUser();
        if(user != null) {
            observeUserData();
        } else {
            userImageText.setHeadAndName(R.drawable.user_img_head2,"(未登录)请点击登录");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 打开列表
     * @param tid 列表类型
     */
    private void openJlList(int tid) {
        // Same extras as startProList but opens MemberJLList; tid 1 to 4 come from the picture,
        // video, review and Q&A tiles.
        Intent intent = new Intent(getContext(), MemberJLList.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", title);
        intent.putExtra("token", user.token);
        intent.putExtra("uid", String.valueOf(user.uid));
        startActivityForResult(intent, listRequestCode);
    }

    /**
     * 加载用户数据
     */
    private void observeUserData() {
        // While a fetch is pending, repeated calls from resume, unhide or pull-to-refresh return
        // without subscribing again.
        if(!loadingUser) {
            loadingUser = true;
            UserSession.getInstance().fetchUser().observe(this, new Observer<User>() {
                @Override
                public void onChanged(User freshUser) {
                    // A null value leaves the user and views untouched but still clears the flag,
                    // so later calls can fetch again.
                    if(freshUser != null) {
                        user = freshUser;
                        updateLoginState();
                    }
                    loadingUser = false;
                }
            });
        }
    }

    /**
     * 获取当前用户
     */
    private void loadCurrentUser() {
        // Synchronous read of the session's cached user; the result may be null.
        this.user = UserSession.getInstance().getUser();
    }

    /**
     * 启动登录页面
     */
    private void startLoginActivity() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
    }

    /**
     * 更新用户登录状态
     */
    private void updateLoginState() {
        if(user == null) {
            userImageText.setHeadAndName(R.drawable.user_img_head2,"(未登录)请点击登录");
        } else {
            bindUserData();
        }
    }

    /**
     * 绑定界面数据
     */
    private void bindUserData() {
        // Needs a non-null user. Counters are copied straight from user fields, and the visit
        // count is always reset to "0".
        userName = user.uName;
        videoView.setNum(user.fb_video);
        pingxiView.setNum(user.fb_evaluating);
        picView.setNum(user.fb_pic);
        wendaView.setNum(user.fb_wd);
        shopName.setText(user.sjname);

        // Shows proNum3 out of proNum; e.g. 2 and 6 give "2/6".
        fabuView.setNum(user.proNum3 + "/" + user.proNum);
        xiajiaView.setNum(String.valueOf(user.proNum2));
        // TextUtils.isEmpty also covers null, so a missing wantBuy shows "0".
        if(!TextUtils.isEmpty(user.wantBuy)) {
            yixiangView.setNum(user.wantBuy);
        } else {
            yixiangView.setNum("0");
        }

        visitView.setNum("0");
        jlCollectView.setNum(user.fb_sc);
        proCollectView.setNum(user.pro_sc);

        userImageText.setUserInfo(user.headerImg, user.uName, user.vip, user.sj > 0);
        // Any nonzero sj shows both shop sections, and zero hides them.
        if (user.sj != 0) {
            shop1Layout.setVisibility(View.VISIBLE);
            shop2Layout.setVisibility(View.VISIBLE);
        }else {
            shop1Layout.setVisibility(View.GONE);
            shop2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开新页面
     *
     * @param linkURL 链接地址
     */
    private void openWebPage(String linkURL) {
        // Needs a non-null user; "bg" carries the webBgType chosen by the caller, and the result
        // comes back as request 1000.
        Intent intent = new Intent(getContext(), TestWebViewActivity.class);
        intent.putExtra("token", user.token);
        intent.putExtra("url", linkURL);
        intent.putExtra("bg", webBgType);
        intent.putExtra("uid", String.valueOf(user.uid));
        startActivityForResult(intent, 1000);
    }

    /**
     * Pixel size for the three ad images; initView computes it, and the banner callback passes it
     * to Glide's override.
     */
    public int itemWidth = 0,itemHeight = 0;
    @Override
    public void afterLoad() {
        super.afterLoad();
        try {
            // The catch covers only this package lookup, but because the lookup shares the try
            // block, a failure here would also skip the banner request below.
            versionName.setText("Version "+getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);

            //获取广告图片
            String adUrl = "https://api.audio.example/apk/get_data.ashx?action=banner&tid=8";
            // The banner request runs asynchronously. Entries 0 to 5 go to the three ad images,
            // the vip ad, the top ad and the product image; errors are ignored and the images stay
            // as laid out.
            OkHttpUtils.get().url(adUrl)
                    .build().
                    execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            BannerData data = new Gson().fromJson(response, BannerData.class);
                            // Six entries are read by index, so result needs at least six items.
                            if(data != null && data.result != null) {
                                Glide.with(getContext()).load(data.result.get(0).pic).override(itemWidth,itemHeight).into(ggImage1);
                                Glide.with(getContext()).load(data.result.get(1).pic).override(itemWidth,itemHeight).into(ggImage2);
                                Glide.with(getContext()).load(data.result.get(2).pic).override(itemWidth,itemHeight).into(ggImage3);
                                Glide.with(getContext()).load(data.result.get(3).pic).into(vipAd);
                                Glide.with(getContext()).load(data.result.get(4).pic).into(topAd);
                                Glide.with(getContext()).load(data.result.get(5).pic).into(proImage);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Binds the cached user right away, records sj for the ad click rule, then refetches from
        // the network.
        loadCurrentUser();
        if(user != null) {
            bindUserData();
            sjState = user.sj;
            observeUserData();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // A third of the screen width minus 40dp, with the height 50 px more; e.g. width 1080 and
        // dp2px(40) = 120 give (1080 - 120) / 3 = 320 wide and 370 tall.
        itemWidth = (DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(40)) / 3;
        itemHeight = itemWidth + 50;
        wendaView = view.findViewById(R.id.wenda_view);
        wendaView.setOnClickListener(this);
        picView = view.findViewById(R.id.pic_view);
        picView.setOnClickListener(this);
        pingxiView = view.findViewById(R.id.pingxi_view);
        pingxiView.setOnClickListener(this);
        videoView = view.findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        fabuView = view.findViewById(R.id.fabu_view);
        fabuView.setOnClickListener(this);
        xiajiaView = view.findViewById(R.id.xiajia_view);
        xiajiaView.setOnClickListener(this);
        yixiangView = view.findViewById(R.id.yixiang_view);
        yixiangView.setOnClickListener(this);
        visitView = view.findViewById(R.id.visti_view);
        visitView.setOnClickListener(this);
        jlCollectView = view.findViewById(R.id.jl_sc_view);
        jlCollectView.setOnClickListener(this);
        proCollectView = view.findViewById(R.id.pro_sc_view);
        proCollectView.setOnClickListener(this);
        versionName = view.findViewById(R.id.version_name);

        shop1Layout = view.findViewById(R.id.shop1);
        shop2Layout = view.findViewById(R.id.shop2);
        shopName = view.findViewById(R.id.shop_name);
        vipAd = view.findViewById(R.id.vip_ad);
        topAd = view.findViewById(R.id.top_ad);

        memberSettingView = view.findViewById(R.id.member_settting);
        ggImage1 = view.findViewById(R.id.ggimg1);
        ggImage2 = view.findViewById(R.id.ggimg2);
        ggImage3 = view.findViewById(R.id.ggimg3);
        proImage = view.findViewById(R.id.pro_img);
        userImageText = view.findViewById(R.id.user_img_text);
        memberSettingView.setOnClickListener(this);

        ggImage1.setOnClickListener(this);
        ggImage2.setOnClickListener(this);
        ggImage3.setOnClickListener(this);
        proImage.setOnClickListener(this);

        vipAd.setOnClickListener(this);
        topAd.setOnClickListener(this);

        // When signed in, a head tap opens the avatar as a one-image gallery at index 0; a name
        // tap only starts login when signed out.
        userImageText.setmImgTextClick(new UserImageText.ClickListener() {
            @Override
            public void onHeadClick() {
                if (user != null){
                    List<JlPicBean> imgGroup = new ArrayList<>();
                    JlPicBean jlPicBean = new JlPicBean();
                    jlPicBean.img = user.headerImg;
                    imgGroup.add(jlPicBean);
                    PhotoViewActivity.start(getActivity(), 0, imgGroup);
                }else {
                    startLoginActivity();
                }
            }

            @Override
            public void onNameClick() {
                if (user == null){
                    startLoginActivity();
                }
            }
        });

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(user != null) {
                    observeUserData();
                }
                // The spinner stops at once rather than when the fetch ends; fresh data arrives
                // later through observeUserData's observer.
                refreshLayout.finishRefresh();
            }
        });

        tipText1 = view.findViewById(R.id.tip1);
        tipText1.setOnClickListener(this);
        tipText2 = view.findViewById(R.id.tip2);
        tipText2.setOnClickListener(this);
    }
}
