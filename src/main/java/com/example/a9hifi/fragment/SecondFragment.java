/*
 * Builds a product home tab with a status-bar spacer, a search entry, six category shortcuts, and
 * a two-column paged product grid with pull-to-refresh and load-more. A header area holds a
 * carousel, two image slots, a top-shop grid and a flipping list of new shops. initView wires
 * views and listeners; afterLoad then creates the adapter and ProViewModel and observes its paged
 * list. Each emitted list may trigger bindHomeData, which fills the header from BannerStore and
 * the ViewModel's shop lists. An overlay stays visible unless the signed-in user's sj value is
 * positive, and it is rechecked whenever the fragment becomes visible again.
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.JlSearchActivity;
import com.example.a9hifi.activity.ProTypeListActivity;
import com.example.a9hifi.activity.ShopList;
import com.example.a9hifi.activity.shopActivity;
import com.example.a9hifi.common.SpaceItemDecoration2;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.test.MutablePageKeyedDataSource;
import com.example.a9hifi.test.ProViewModel;
import com.example.a9hifi.test.SearchProAdapter;
import com.example.a9hifi.view.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import ui.adapter.ShopAdapter;
import app.media.BannerStore;
import app.media.UserSession;
import app.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SecondFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout searchLayout;
     public RecyclerView   recyclerView;
     public RefreshLayout refreshLayout;

     public LinearLayout overlayLayout;

    public ViewFlipper textFlipper;
     public EmptyView emptyView;
    public SearchProAdapter adapter;
    public   GridView shopGrid;
    public ProViewModel viewModel;
    public   Banner banner;
    public    ImageView bannerImage1,bannerImage2;
    /**
     * Set by bindHomeData from viewModel.topShops; the shop-grid click listener indexes into it.
     */
    public List<ShopBean> shops;
    /**
     * Starts empty; the observer in afterLoad only calls bindHomeData while it is empty.
     */
    public List<String> keywords = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.layout_business;
    }

    /**
     * Called from afterLoad; it only sets up listeners and banner decoration, while the banner
     * data and shop list arrive later through bindHomeData.
     */
    private void bindShopClicks(){
        //首页轮播图
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));
        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is handled as the more-shops entry and opens ShopList; every
                // other position opens shopActivity with that ShopBean passed under "sid".
                if(position == shops.size() - 1){
                    //更多商家
                    Intent intent = new Intent(getActivity(), ShopList.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), shopActivity.class);
                    intent.putExtra("sid",shops.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The status-bar height comes from the platform dimen resource; if it cannot be found the
        // id is 0 and the spacer height stays 0.
        int statusBarHeight = 0;
        int resourceId= getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId> 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        }
        view.findViewById(R.id.view_height).getLayoutParams().height = statusBarHeight;
        emptyView = view.findViewById(R.id.empty);
        searchLayout = view.findViewById(R.id.search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JlSearchActivity.start(getContext(),"product");
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.item_list);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) ;
        // 10 dp spacing for a two-column grid, matching the span count of the manager.
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DisplayUtils2.dp2px(10), 2));
        recyclerView.setLayoutManager(manager);
        //下拉刷新
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //清除缓存
                viewModel.getDataSource().invalidate();
                // The indicator closes right away; the reloaded data reach the adapter later
                // through the paged-list observer in afterLoad.
                refreshLayout.finishRefresh();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               PagedList<ProductBean> currentList = adapter.getCurrentList();
               // Load-more only fetches when a list is showing; with no items nothing is requested
               // and the footer just closes.
               if(currentList!=null && currentList.size()>0){
                   ProductBean productBean = currentList.get(currentList.size() - 1);

                   //加载最后一条以后的数据
                   viewModel.loadData(productBean.upDate, new ItemKeyedDataSource.LoadCallback<ProductBean>() {
                       @Override
                       public void onResult(@NonNull List<ProductBean> data) {
                           if(data!=null && data.size()>0){
                               // The new page is appended by copying the old items and then the
                               // new ones into a fresh MutablePageKeyedDataSource and building a
                               // new PagedList with the old config. For example, 20 shown items
                               // plus 10 returned gives a 30-item list submitted in one step. A
                               // null or empty result leaves the list unchanged.
                               PagedList.Config conf = currentList.getConfig();
                               MutablePageKeyedDataSource dataSource = new MutablePageKeyedDataSource();
                               dataSource.items.addAll(currentList);
                               dataSource.items.addAll(data);
                            PagedList<ProductBean> pagedList = dataSource.buildPagedList(conf);
                             adapter.submitList(pagedList);
                             if(pagedList.size()>0) emptyView.showContent();
                           }
                       }
                   });
               }
                // Called without waiting for loadData's callback, so the load-more footer closes
                // before the new items arrive.
                refreshLayout.finishLoadMore();
            }
        });

        // All six shortcuts share this fragment's onClick, which maps each id to a type number.
        view.findViewById(R.id.type1).setOnClickListener(this);
        view.findViewById(R.id.type2).setOnClickListener(this);
        view.findViewById(R.id.type3).setOnClickListener(this);
        view.findViewById(R.id.type4).setOnClickListener(this);
        view.findViewById(R.id.type5).setOnClickListener(this);
        view.findViewById(R.id.type6).setOnClickListener(this);

        banner =   view.findViewById(R.id.home_banner1);
         bannerImage1 = view.findViewById(R.id.banner_img1);
         bannerImage2 = view.findViewById(R.id.banner_img2);
        shopGrid = view.findViewById(R.id.top_shop);
        textFlipper = view.findViewById(R.id.text_flipper);
        View bannerView = view.findViewById(R.id.home_banner1);
        ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
        bannerParams.width = DisplayUtils2.getScreenWidth()- DisplayUtils2.dp2px(40);
        // Width is the screen width minus 40 dp and height keeps a 300:1122 ratio to it, so a 1040
        // px width gives a 278 px height.
        bannerParams.height = Math.round(bannerParams.width/ 1122f*300);

        overlayLayout = view.findViewById(R.id.linear_overlay);

        // Set once here from the current session and again in onHiddenChanged.
        updateOverlayVisibility();

    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        // The loading state stays until the first list reaches the observer below.
        emptyView.showLoading();
         adapter = new SearchProAdapter();
        recyclerView.setAdapter(adapter);
        bindShopClicks();
        //ViewModel
        viewModel = ViewModelProviders.of(SecondFragment.this).get(ProViewModel.class);
        viewModel.getPagedList().observe(SecondFragment.this, new Observer<PagedList<ProductBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<ProductBean> productBeans) {
                adapter.submitList(productBeans);
                // Header data are bound only while keywords is empty and the ViewModel has top
                // shops; the observer fires for each new list, so bindHomeData can run many times.
                if(keywords.size() == 0) {
                    if(viewModel.topShops!=null && viewModel.topShops.size()>0) {
                        bindHomeData();
                    }
                }
              if(adapter.getItemCount() == 0)  emptyView.showContent();
              else emptyView.showContent();
            }
        });


    }
    private void updateOverlayVisibility() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            // Only a signed-in user with sj above 0 hides the overlay; no user, or an sj of 0 or
            // below, keeps it visible.
            if (user.sj > 0) {
                overlayLayout.setVisibility(View.GONE);
            } else {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }

    }

    private void bindHomeData(){
        // An existing carousel adapter is kept, so repeated calls from the observer bind the
        // banner images only once.
        final   List<BannerBean> banners = BannerStore.getBanners(3);
        if(banners!=null && banner.getAdapter() ==null){
            banner.setAdapter(new BannerImageAdapter<BannerBean>(banners) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    Glide.with(holder.imageView).load(banners.get(position).pic).into(holder.imageView);
                }
            });
        }

        List<BannerBean> imageBanners = BannerStore.getBanners(4);
        if(imageBanners!=null) {
            // Fills the two fixed image slots from the group-4 banners; with one banner the second stays empty.
            Glide.with(getContext()).load(imageBanners.get(0).pic).into(bannerImage1);
            if(imageBanners.size()>1) Glide.with(getContext()).load(imageBanners.get(1).pic).into(bannerImage2);
        }
        // The shop grid gets a new adapter on every call, built from the current topShops list.
        shops = viewModel.topShops;
        //绑定大商家
        final ShopAdapter gridAdapter = new ShopAdapter(shops);
        shopGrid.setAdapter(gridAdapter);
        //更新广告翻转板数据
        if (textFlipper.getChildCount()==0) {
            for (int i = 0; i< viewModel.newShops.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(viewModel.newShops.get(i).stitle);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // Copies the loop index into a final local so each click listener opens the shop
                // at its own position.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), shopActivity.class);
                        intent.putExtra("sid",viewModel.newShops.get(index));
                        startActivity(intent);
                    }
                });
                textFlipper.addView(textView);
            }
            textFlipper.setInAnimation(getContext(), R.anim.push_up_in);
            textFlipper.setOutAnimation(getContext(),R.anim.push_up_out);
            textFlipper.startFlipping();
        }


    }

    @Override
    public void onClick(View v) {
        //点击标签
        int type = 0;
        switch (v.getId()){
            case R.id.type1:
                type = 1;
                break;
            case R.id.type2:
                type = 2;
                break;
            case R.id.type3:
                type = 3;
                break;
            case R.id.type4:
                type = 4;
                break;
            case R.id.type5:
                type = 5;
                break;
            case R.id.type6:
                type = 6;
                break;

        }
        // Ids other than the six shortcuts leave type at 0, and nothing is opened.
        if(type!=0){
            ProTypeListActivity.start(getActivity(),type);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the overlay on becoming visible, since the signed-in user may have changed
        // while the fragment was hidden.
        if (!hidden) {
            updateOverlayVisibility();
        }
    }
}
