/*
 * Shows shops in a two-column grid, with a banner header as the first row, fed by a paged list
 * from ShopListViewModel. initView sets up the grid and gets the view model. afterLoad then
 * creates the adapter, adds the header, shows the loading state and starts observing the list.
 * afterLoad must run after initView, because it uses the recyclerView, emptyView and viewModel
 * that initView sets. Banner images are bound only once, on the first list delivery.
 */
package com.example.a9hifi.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.SpaceItemDecoration;
import com.example.a9hifi.adapter.shopListAdapter;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.viewmodel.ShopListViewModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import com.bumptech.glide.Glide;
import app.media.BannerStore;
import app.util.DisplayUtils2;

import java.util.List;

public class ShopListFragment extends BaseFragment {
    public ShopListViewModel viewModel;
    public Banner banner;
    /**
     * Stays true until the first list delivery, so bindBanner runs once and not on every later
     * page update.
     */
    public boolean pendingBanner = true;
    public RecyclerView recyclerView;
    public shopListAdapter adapter;
    public EmptyView emptyView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_shop_list;
    }


    @Override
    public void initView(View root) {
        super.initView(root);

        emptyView = root.findViewById(R.id.empty);
        recyclerView = root.findViewById(R.id.shop_list_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Row 0 is the banner header added through addExtraView, so it fills both columns;
                // every other row takes one, which puts two shops in each row.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setLayoutManager(layoutManager);

        viewModel = ViewModelProviders.of(this).get(ShopListViewModel.class);
    }

    private void initBannerHeader() {
        View header = getLayoutInflater().inflate(R.layout.layout_shop_list_header, recyclerView, false);
        banner = header.findViewById(R.id.home_banner1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner is the screen width less 40dp wide, and its height keeps a 1122:300 ratio.
        // For example, a width of 1040px gives 1040 / 1122 × 300 = 278.07, which rounds to 278px.
        params.width = DisplayUtils2.getScreenWidth() - DisplayUtils2.dpToPx(40);
        params.height = Math.round(params.width / 1122f * 300f);

        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));
        // The adapter has to exist before this call; afterLoad creates it just before calling
        // initBannerHeader.
        adapter.addExtraView(header);
    }

    private void bindBanner() {
        List<BannerBean> banners = BannerStore.getBanners(6);
        // If an adapter is already set, it is not replaced. If the store returns null, nothing is
        // bound, and since pendingBanner is already false by then, no later delivery binds it.
        if (banners != null && banner.getAdapter() == null) {
            banner.setAdapter(new BannerImageAdapter<BannerBean>(banners) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    Glide.with(holder.imageView).load(banners.get(position).pic)
                            .placeholder(R.drawable.banner_img_ad)
                            .into(holder.imageView);
                }
            });
        }
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

        adapter = new shopListAdapter();
        recyclerView.setAdapter(adapter);

        initBannerHeader();
        // The loading state stays until the first delivery, after which the size of the list
        // chooses between the content view and the empty view.
        emptyView.showLoading();
        viewModel.getPagedList().observe(this, new Observer<PagedList<ShopBean>>() {
            @Override
            public void onChanged(PagedList<ShopBean> shopBeans) {
                if (pendingBanner) {
                    // 首次收到数据时绑定一次 Banner
                    pendingBanner = false;
                    bindBanner();
                }
                adapter.submitList(shopBeans);
                if (shopBeans.size() > 0) {
                    emptyView.showContent();
                } else {
                    emptyView.showEmpty();
                }
            }
        });
    }

}
