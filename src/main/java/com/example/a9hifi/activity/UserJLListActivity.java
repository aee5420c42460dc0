/*
 * Shows one user's profile page: initData reads the user id, name and avatar URL from the launch
 * intent, fills a header with them, and builds four tabbed list fragments for that id. It also
 * feeds count labels from a UserViewModel's LiveData and swaps the header for a toolbar title as
 * the app bar collapses. launch builds the intent whose extras initData reads back, so the two
 * must use the same keys.
 */
package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.example.a9hifi.BaseActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.ViewPagerAdapter;
import com.example.a9hifi.fragment.JllistFragment;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.UserPxCount;
import com.example.a9hifi.view.PhotoViewPager;
import com.example.a9hifi.viewmodel.UserViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.Glide;
import app.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;

public class UserJLListActivity extends BaseActivity {

    /**
     * These keys are shared by launch and initData; changing one without the other makes the extra
     * read back as its default (0 or null).
     */
    public static String EXTRA_UID = "uid";
    public static String EXTRA_UNAME = "uname";
    public static String EXTRA_IMG = "img";

    public ViewPagerAdapter viewPagerAdapter;
    public PhotoViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * The adapter pairs titles with fragments by index, so this order must match the order in
     * which the fragments are added below.
     */
    public String[] tabTitles = {"视频","晒图", "评析", "问答"};
    public List<Fragment> fragments;

    public TextView videoCountView;
    public TextView picCountView;
    public TextView askCountView;
    public TextView pingxiCountView;

    public TextView shopNameView;
    public UserViewModel userViewModel;


    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public LinearLayout headLayout;
    public AppBarLayout.OnOffsetChangedListener offsetListener;

    public ImageView headImage;
    public TextView titleView;
    @Override
    public void initViews() {
        super.initViews();


    }
    @Override
    public void initData() {
        super.initData();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 设置返回键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tabLayout = findViewById(R.id.tab_lay);
        viewPager = findViewById(R.id.viewpager1);
        headImage = findViewById(R.id.user_img_head);
        shopNameView = findViewById(R.id.shop_name);

        //解析Intent数据
        Intent intent = getIntent();
        // If the extra is missing, uid is 0, and that value still flows into every fragment and
        // into the view model.
        int uid = intent.getIntExtra(EXTRA_UID, 0);
        String uname = intent.getStringExtra(EXTRA_UNAME);

        shopNameView.setText(uname);

        String imgUrl = intent.getStringExtra(EXTRA_IMG);
        // Glide ties the request to this activity's lifecycle, so the load is dropped if the
        // activity is destroyed first.
        Glide.with(UserJLListActivity.this).load(imgUrl).into(headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer takes a list plus a start index, so the single avatar URL is wrapped
                // in a one-item list opened at position 0.
                List<JlPicBean> list = new ArrayList<>();
                JlPicBean pic = new JlPicBean();
                pic.img = imgUrl;
                list.add(pic);
                PhotoViewActivity.start(UserJLListActivity.this, 0, list);
            }
        });


        fragments = new ArrayList<>();
        // The first argument picks each fragment's list type; index 0 ("视频") gets type 2, index 1
        // ("晒图") gets type 1, and so on.
        fragments.add(JllistFragment.newInstance(2,uid));
        fragments.add(JllistFragment.newInstance(1,uid));
        fragments.add(JllistFragment.newInstance(3,uid));
        fragments.add(JllistFragment.newInstance(4,uid));
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With four pages, a limit of 4 keeps every tab's fragment alive, so switching tabs does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(4);

        videoCountView = findViewById(R.id.video_count);
        picCountView = findViewById(R.id.pic_count);
        askCountView = findViewById(R.id.ask_count);
        pingxiCountView = findViewById(R.id.pingxi_count);

        // The view model survives configuration changes; the user id is set on it before the count
        // LiveData is observed.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.setUserId(uid);
        userViewModel.getPxCount().observe(this, new Observer<UserPxCount>() {
            @Override
            public void onChanged(UserPxCount userPxCount) {
                videoCountView.setText(userPxCount.fb_video);
                picCountView.setText(userPxCount.fb_pic);
                askCountView.setText(userPxCount.fb_wd);
                pingxiCountView.setText(userPxCount.fb_evaluating);
            }
        });


        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout);
        // The two-argument getColor needs API 23 or later.
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white, null));

        appBarLayout = findViewById(R.id.app_bar_layout);
        headLayout = findViewById(R.id.head_layout);


        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows more negative as the bar
                // collapses. For example, with a 200px header and hh = 69px (23dp at 3x density),
                // the threshold is -100 - 69 = -169, so an offset of -170 hides the header and
                // shows uname as the title.
                int hh = DisplayUtils2.dpToPx(23);
                if(verticalOffset <= -headLayout.getHeight()/2 - hh) {
                    headLayout.setVisibility(View.GONE);
                    collapsingToolbar.setTitle(uname);
                }else {
                    headLayout.setVisibility(View.VISIBLE);
                    // The title is cleared while the header is visible, so the name appears only
                    // in the header at that point.
                    collapsingToolbar.setTitle("");
                }
            }
        };

        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Puts the uid, uname and headImg extras that initData reads back.
     */
    public static void launch(Context context, int uid, int mtype, String uname, String headImg){
        Intent intent = new Intent(context, UserJLListActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_UNAME, uname);
        intent.putExtra(EXTRA_IMG, headImg);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every view id that initData looks up.
        return R.layout.lay_user_jl_list;
    }
}
