/*
 * Sets up a collapsing-toolbar screen. The toolbar becomes the action bar with an up arrow that
 * behaves like Back. Glide loads a header image into the collapsing area, and the same drawable is
 * used as the scrim shown when it collapses. The offset listener is registered but has an empty
 * body.
 */
package com.example.a9hifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.Glide;

public class TestLayout extends AppCompatActivity {

    public TabLayout tabLayout;
    public CoordinatorLayout rootLayout;
    public CollapsingToolbarLayout collapsingToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_layout);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called just before, so getSupportActionBar returns the toolbar's
        // action bar here and is not null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 设置toolBar导航/返回按钮的事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The up arrow uses the same path as the system Back key, so both close the screen
              // the same way.
              TestLayout.this.onBackPressed();
            }
        });

        headLayout = findViewById(R.id.head_layout);
        rootLayout = findViewById(R.id.root_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout);

        // 监听appbarLayout滚动事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });

        //获取ImageView实例
        ImageView mImageView = (ImageView) findViewById(R.id.head_iv);
        // Glide loads the image tied to this activity's lifecycle, so the request is dropped if
        // the activity is destroyed.
        Glide.with(this).load(R.drawable.bg_img_shangjia).into(mImageView);

        // 设置该布局变化时scrim显示的图片
        collapsingToolbar.setContentScrimResource(R.drawable.bg_img_shangjia);

    }

    public LinearLayout headLayout;

}
