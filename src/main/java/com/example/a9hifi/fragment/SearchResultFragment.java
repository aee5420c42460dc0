/*
 * Shows the result list for one search query. The query passed through newInstance is displayed at
 * the top and handed to a TestViewModel whose paged list feeds a JlListAdapter. An EmptyView shows
 * loading until the first list arrives, then either the empty state or the content. A carousel
 * filled from BannerStore.getBanners(2) is inflated and added to the same adapter as an extra
 * view. Tapping a banner opens a web page for links containing "http" or starts another search for
 * any other link except "#".
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.SearchResultActivity;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.HomeData;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.test.JlListAdapter;
import com.example.a9hifi.test.TestViewModel;
import com.example.a9hifi.view.EmptyView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.media.BannerStore;
import app.util.DisplayUtils2;

import java.util.List;

public class SearchResultFragment extends BaseFragment {
  public   RecyclerView   recyclerView;
  public TextView contentText;
  public EmptyView emptyView;
    public   Banner banner;
  public HomeData homeData;
  public boolean dataLoaded = false;
  public TestViewModel viewModel;
  public JlListAdapter adapter;

    /**
     * The query travels in the arguments bundle under "content", which afterLoad reads back.
     */
    public static Fragment newInstance(String searchText) {
        Fragment fragment = new SearchResultFragment();
        Bundle data = new Bundle();
        data.putString("content", searchText);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jl_search_result;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty);
        recyclerView =  (RecyclerView) view.findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentText = (TextView) view.findViewById(R.id.search_content);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shown query finishes the hosting activity.
                getActivity().finish();
            }
        });
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        // Uses contentText, recyclerView and emptyView found in initView, so it depends on
        // initView having run first.
        String text = getArguments().getString("content");
        contentText.setText(text);
        // The ViewModel is scoped to this fragment and receives the query before its paged list is
        // requested and observed.
        viewModel = ViewModelProviders.of(this).get(TestViewModel.class);
       viewModel.setSearchText(text);
        adapter = new JlListAdapter();
        recyclerView.setAdapter(adapter);
        emptyView.showLoading();
        viewModel.getPagedList().observe(SearchResultFragment.this, new Observer<PagedList<JlListBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<JlListBean> jlListBeans) {

                adapter.submitList(jlListBeans);
                dataLoaded = true;
                // initBanner adds the banner view to the adapter through addExtraView, and this
                // check treats a count of one, not zero, as no results; the list then gets a white
                // background behind the empty state.
                if(adapter.getItemCount() == 1)
                {
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.white, null));
                    emptyView.showEmpty();
                }else emptyView.showContent();
            }
        });

      initBanner();

    }

    private void initBanner(){
        //添加首页轮播图
        View view = getLayoutInflater().inflate(R.layout.layout_banner_padding,recyclerView,false);
        banner = view.findViewById(R.id.home_banner1);
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        // Width is the screen width minus 40 dp, and height keeps a 300:1122 ratio to it; for
        // example a 1040 px width gives round(1040 / 1122 * 300) = 278 px.
        bannerParams.width = DisplayUtils2.getScreenWidth()- DisplayUtils2.dp2px(40);
        bannerParams.height = Math.round(bannerParams.width/ 1122f*300);
        adapter.addExtraView(view);


       final List<BannerBean> banners = BannerStore.getBanners(2);
        // Binding is skipped when the banner already has an adapter, so a repeat call does not
        // replace it.
        if(banners!=null && banner.getAdapter() ==null){
            banner.setAdapter(new BannerImageAdapter<BannerBean>(banners) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    Glide.with(holder.imageView).load(banners.get(position).pic).into(holder.imageView);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    String link = banners.get(position).link;
                    // Any link containing "http" anywhere counts as external and opens in the web
                    // view. A link equal to "#" does nothing. Any other value is used as a new
                    // search text in jl mode.
                    if(link.indexOf("http")!=-1){//外链
                        Intent intent = new Intent(getContext(), TestWebViewActivity.class);
                        intent.putExtra("url",link);
                        startActivity(intent);

                    }else if (!TextUtils.equals(link,"#")) {//内链
                        SearchResultActivity.start(getContext(),link,"jl");
                    }
                }
            });
        }
    }


}
