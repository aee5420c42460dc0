/*
 * Shows four JllistFragment lists in a pager tied to tabs. A header sits above them, with a title
 * image and a background image whose drawable level changes with the selected page, plus a banner
 * of cached promotions. initData sizes the header and banner from the screen width, links the tabs
 * to the pager, and then opens on the page picked by the "type" extra that start() sets. The tab
 * listener added in initData is removed in onDestroy.
 */
package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.a9hifi.BaseActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.ViewPagerAdapter;
import com.example.a9hifi.fragment.JllistFragment;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.view.PhotoViewPager;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.db2.CacheStore;
import app.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class JLListActivity extends BaseActivity {

    public static final String TYPE_EXTRA = "type";

    public ViewPagerAdapter pagerAdapter;
    public List<Fragment> fragments;
    public List<String> titles = new ArrayList<>();

    public String[] tabTitles = {"视频","图片","评测","问答"};
    public TabLayout tabLayout;
    public PhotoViewPager viewPager;
    public Banner banner;
    public ImageView titleImage;
    public FrameLayout frameLayout;
    public ImageView bgImage;
    public TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public int getLayoutResId() {
        return R.layout.lay_jl_type_list;
    }

    /**
     * Pages are listed in tab order. Each page's first argument (2, 1, 3, 4) equals the header
     * level that onTabSelected sets for that position.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(JllistFragment.newInstance(2,0));
        fragments.add(JllistFragment.newInstance(1,0));
        fragments.add(JllistFragment.newInstance(3, 0));
        fragments.add(JllistFragment.newInstance(4, 0));
    }

    @Override
    public void initData() {
        super.initData();
        initFragments();
        titleImage = findViewById(R.id.jl_title_img);
        bgImage = findViewById(R.id.bg_img);
        frameLayout = findViewById(R.id.frame_layout);
        // The background spans the screen at a 1242:520 ratio, and the f suffix forces float
        // division. A 1080 px screen gives round(1080 / 1242f * 520) = 452, and the frame gets 20
        // more, so 472.
        ViewGroup.LayoutParams bgParams = bgImage.getLayoutParams();
        bgParams.width = DisplayUtils2.getScreenWidth();
        bgParams.height = Math.round(bgParams.width / 1242f * 520);
        ViewGroup.LayoutParams frameParams = frameLayout.getLayoutParams();
        frameParams.width = DisplayUtils2.getScreenWidth();
        frameParams.height = bgParams.height + 20 ;

        tabLayout = findViewById(R.id.tab_lay);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        titleImage.setImageLevel(2);
                        bgImage.setImageLevel(2);
                        break;
                    case 1:
                        titleImage.setImageLevel(1);
                        bgImage.setImageLevel(1);
                        break;
                    case 2:
                        titleImage.setImageLevel(3);
                        bgImage.setImageLevel(3);
                        break;
                    case 3:
                        titleImage.setImageLevel(4);
                        bgImage.setImageLevel(4);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // The listener is added before setupWithViewPager, so both tab taps and swipes (which
        // select the matching tab) update the header.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        viewPager = findViewById(R.id.viewpager1);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        banner = findViewById(R.id.home_banner1);
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(this));
        // The banner is 40 dp narrower than the screen and keeps a 1122:300 ratio. If dp2px(40)
        // returns 120 on a 1080 px screen, the banner is 960 wide and round(960 / 1122f * 300) =
        // 257 high.
        ViewGroup.LayoutParams bannerParams = findViewById(R.id.home_banner1).getLayoutParams();
        bannerParams.width = DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(40);
        bannerParams.height = Math.round(bannerParams.width / 1122f * 300);

        tabLayout.setupWithViewPager(viewPager);

        // With four pages, none is more than three away, so a limit of 4 keeps every fragment
        // alive across tab switches.
        viewPager.setOffscreenPageLimit(4);
        Intent intent = getIntent();
        int type = intent.getIntExtra(TYPE_EXTRA,0);
        int index = 0;
        // Maps type to page index: 1→1, 3→2 and 4→3. Types 0 and 2 both stay on page 0, which
        // holds the fragment numbered 2, and any other value also keeps index 0.
        switch (type) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 0;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 3;
                break;

        }
        // Type 0 leaves the default first page and the header alone. Otherwise the level is the
        // type itself, which for types 1 to 4 matches what onTabSelected sets for the chosen page.
        if (type != 0) {
            viewPager.setCurrentItem(index);
            titleImage.setImageLevel(type);
            bgImage.setImageLevel(type);
        }

        initBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Runs once, from initData. With nothing cached under "bannerList" the banner gets no adapter,
     * and only entries whose type is 9 are kept.
     */
    private void initBanner() {
        Object cachedBanners = CacheStore.loadObject("bannerList");
        if (cachedBanners != null) {
            List<BannerBean> bannerList = (List<BannerBean>) cachedBanners;
            List<BannerBean> list = bannerList.stream().filter(bean -> bean.type == 9).collect(Collectors.toList());
            // The adapter and the click listener are set only while the banner has no adapter yet.
            if (banner.getAdapter() == null) {
                banner.setAdapter(new BannerImageAdapter<BannerBean>(list) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                        Glide.with(holder.imageView)
                                .load(list.get(position).pic)
                                .placeholder(R.drawable.banner_img_ad)
                                .into(holder.imageView);
                    }
                });
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // A link containing "http" anywhere opens in TestWebViewActivity. Any
                        // other link except "#" goes to SearchResultActivity.start with "jl", and
                        // "#" does nothing.
                        String url = list.get(position).link;
                        if (url.indexOf("http") != -1) {
                            Intent intent = new Intent(JLListActivity.this, TestWebViewActivity.class);
                            intent.putExtra("url",url);
                            startActivity(intent);
                        } else {
                            if (!TextUtils.equals(url,"#")) {
                                SearchResultActivity.start(JLListActivity.this, url,"jl");
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Launches with type stored under TYPE_EXTRA, which initData reads to choose the opening page.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, JLListActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        context.startActivity(intent);
    }
}
