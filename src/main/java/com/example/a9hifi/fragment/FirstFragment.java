/*
 * Builds the home list: a paged RecyclerView of JlListBean items fed by HomeViewModel, topped by a
 * header with four menu buttons, a banner and a search grid. afterLoad creates the view model and
 * adapter, adds the header, and observes two paged-list LiveData sources. Once data exists, those
 * observers bind the grid and banner and switch the EmptyView between loading, content and empty.
 * Pull to refresh invalidates the data source, while load more asks for the page after the last
 * item's update time and submits a merged list. Hit counts follow the shared PlayerStateHolder
 * state and increaseHit.
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.JLListActivity;
import com.example.a9hifi.activity.JlSearchActivity;
import com.example.a9hifi.activity.SearchResultActivity;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.model.BannerBean;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.SearchBean;
import com.example.a9hifi.test.HomeViewModel;
import com.example.a9hifi.test.JlListAdapter;
import com.example.a9hifi.test.MutablePageKeyedDataSource;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.bumptech.glide.Glide;
import ui.adapter.SearchAdapter2;
import app.media.BannerStore;
import app.media.PlayerStateHolder;
import app.util.DisplayUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FirstFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Needs initView to have set emptyView and recyclerView already. The adapter must exist before
     * addHeader, which attaches the header to it, and both observers below submit to this same
     * adapter.
     */
    @Override
    public void afterLoad() {
        super.afterLoad();
        emptyView.showLoading();
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        adapter = new JlListAdapter();
        recyclerView.setAdapter(adapter);
        addHeader();
        viewModel.getPagedListLiveData().observe(this, new Observer<PagedList<JlListBean>>() {
            @Override
            public void onChanged(PagedList<JlListBean> jlListBeans) {
                // Empty lists are ignored by this source, so the loading state stays until data
                // arrives.
                if (jlListBeans.size() > 0) {
                    if (viewModel.searches != null) {
                        bindSearchResults(viewModel.searches);
                    }
                    observeHitUpdates();
                    adapter.submitList(jlListBeans);
                    emptyView.showContent();
                }
            }
        });
        // Submits each non-empty list. Only the first non-empty one also starts hit tracking,
        // binds the grid and banner and scrolls to the top, because firstLoad is cleared right
        // away.
        viewModel.getPagedList().observe(this, new Observer<PagedList<JlListBean>>() {
            @Override
            public void onChanged(PagedList<JlListBean> jlListBeans) {
                if (jlListBeans.size() > 0) {
                    adapter.submitList(jlListBeans);
                    if (firstLoad) {
                        firstLoad = false;
                        observeHitUpdates();
                        if (viewModel.searches != null) {
                            bindSearchResults(viewModel.searches);
                        }
                        recyclerView.scrollToPosition(0);
                    }
                }

                // The list's own size: getItemCount() also counts the header.
                if (jlListBeans.size() > 0) {
                    emptyView.showContent();
                } else {
                    emptyView.showEmpty();
                }
            }
        });
    }

    /**
     * hasObservers is checked first, so no second observer is added while one exists, even though
     * both list observers call this method.
     */
    public void observeHitUpdates() {
        if (!PlayerStateHolder.getInstance().getStateData().hasObservers()) {
            PlayerStateHolder.getInstance().getStateData().observe(this, new Observer<PlayerStateHolder.PlayerState>() {
                @Override
                public void onChanged(final PlayerStateHolder.PlayerState state) {
                    if (state == null) {
                        return;
                    }
                    final List<JlListBean> list = adapter.getCurrentList();
                    if (list == null) {
                        return;
                    }
                    // position stays -1 when no item in the current list matches, and then nothing
                    // is changed.
                    int position = -1;
                    for (int i = 0; i < list.size(); i++) {
                        JlListBean item = list.get(i);
                        // The item is matched by comparing its jid with state.jid, and its
                        // hit count is then set from state.hit.
                        if (item.jid == state.jid) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        // The hit is written into the list item at once, but the row refresh is
                        // posted 2000 ms later through searchBar, passing the new hit as the
                        // change payload.
                        list.get(position).hit = state.hit;
                        final int changedPosition = position;
                        searchBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(changedPosition, state.hit);
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    public RecyclerView recyclerView;
    public JlListAdapter adapter;
    public HomeViewModel viewModel;
    public RefreshLayout refreshLayout;
    public LinearLayout searchBar;
    public MyGridView gridView;
    public Banner banner;
    public EmptyView emptyView;
    /**
     * The first search results handed to bindSearchResults; once set, later calls keep this list
     * in the grid.
     */
    public List<SearchBean> searchResults;
    public SearchAdapter2 gridAdapter;
    public boolean refreshing = false;
    /**
     * True until the second list observer handles its first non-empty list.
     */
    public boolean firstLoad = true;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_fragment_home;
    }

    /**
     * Shows the loading state unless a pull to refresh was in progress, then clears the flag
     * either way.
     */
    private void onRefreshDone() {
        if (!refreshing) {
            emptyView.showLoading();
        }
        refreshing = false;
    }

    /**
     * Inflates the header with recyclerView as parent only for its layout params, without
     * attaching it, then hands it to the adapter as an extra view.
     */
    private void addHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_jl_list_header, recyclerView, false);
        gridView = headerView.findViewById(R.id.gridView1);
        banner = headerView.findViewById(R.id.home_banner1);
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));

        // The four menu buttons route to onClick, which maps each to a list type.
        headerView.findViewById(R.id.menu01).setOnClickListener(this);
        headerView.findViewById(R.id.menu02).setOnClickListener(this);
        headerView.findViewById(R.id.menu03).setOnClickListener(this);
        headerView.findViewById(R.id.menu04).setOnClickListener(this);
        adapter.addExtraView(headerView);

        // The menu tiles take the screen width less 20dp, split six ways, keeping a 187 by 300
        // ratio. For example, a 1080 px screen with 20dp as 60 px gives (1080 - 60) / 6 = 170
        // wide, a scale of 170 / 187 ≈ 0.909 and a height of round(272.7) = 273.
        int emptyMargin = DisplayUtils2.dpToPx(20);
        int screenWidth = DisplayUtils2.getScreenWidth() - emptyMargin;
        int menuItemWidth = screenWidth / 6;
        //原始图片尺寸比例
        float viewScale = menuItemWidth / 187.f;
        int menuItemHeight = Math.round(viewScale * 300);

        // The four menus and the left and right images all get the same size, and each must sit in
        // a LinearLayout or the cast to LinearLayout.LayoutParams throws.
        LinearLayout.LayoutParams params = null;
        View menu01 = headerView.findViewById(R.id.menu01);
        params = (LinearLayout.LayoutParams) menu01.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        View menu02 = headerView.findViewById(R.id.menu02);
        params = (LinearLayout.LayoutParams) menu02.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        View menu03 = headerView.findViewById(R.id.menu03);
        params = (LinearLayout.LayoutParams) menu03.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        View menu04 = headerView.findViewById(R.id.menu04);
        params = (LinearLayout.LayoutParams) menu04.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        View menuLeftImg = headerView.findViewById(R.id.left_img);
        params = (LinearLayout.LayoutParams) menuLeftImg.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        View menuRightImg = headerView.findViewById(R.id.right_img);
        params = (LinearLayout.LayoutParams) menuRightImg.getLayoutParams();
        params.width = menuItemWidth;
        params.height = menuItemHeight;

        // The banner takes the screen width less 40dp at a 1122 by 300 ratio. For example, with
        // 1080 px and 40dp as 120 px it is 960 wide and round(960 / 1122 * 300) = 257 high.
        View bannerView = headerView.findViewById(R.id.home_banner1);
        params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        params.width = DisplayUtils2.getScreenWidth() - DisplayUtils2.dpToPx(40);
        params.height = Math.round(params.width / 1122.f * 300);
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);

        // Looks up the system status bar height by resource name; if the resource is missing, the
        // id is 0 and the spacer height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        View statusView = parent.findViewById(R.id.view_height);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = statusBarHeight;

        emptyView = (EmptyView) parent.findViewById(R.id.empty);
        searchBar = (LinearLayout) parent.findViewById(R.id.search);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JlSearchActivity.start(getContext(), "jl");
            }
        });

        recyclerView = (RecyclerView) parent.findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout = (RefreshLayout) parent.findViewById(R.id.refresh_layout);
        // Refresh sets refreshing, invalidates the view model's current data source, and closes
        // the spinner at once without waiting for new data.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                viewModel.getDataSource().invalidate();
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no list yet, or an empty one, there is no last item to page after, so load
                // more just ends.
                final PagedList<JlListBean> current = adapter.getCurrentList();
                if (current == null || current.size() == 0) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The next page is keyed on the last item's jupdatetime. Non-empty results are
                // merged after the current items in a new MutablePageKeyedDataSource, and a
                // PagedList built with the current config replaces the old one. finishLoadMore
                // runs whether or not data came back.
                final JlListBean last = current.get(current.size() - 1);
                viewModel.loadNextPage(last.jupdatetime, new ItemKeyedDataSource.LoadCallback<JlListBean>() {
                    @Override
                    public void onResult(@NonNull List<JlListBean> data) {
                        if (data != null && data.size() > 0) {
                            PagedList.Config conf = current.getConfig();
                            MutablePageKeyedDataSource<JlListBean> ds = new MutablePageKeyedDataSource<>();
                            ds.items.addAll(current);
                            ds.items.addAll(data);
                            PagedList<JlListBean> tmp = ds.buildPagedList(conf);
                            adapter.submitList(tmp);
                        }
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Jumps to the first row, then starts the refresh layout's automatic refresh.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Adds one to the hit count of the item at position after 200 ms and refreshes that row; does
     * nothing before afterLoad has created the adapter.
     */
    public void increaseHit(final int position) {
        if (adapter == null) {
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.getCurrentList().get(position).hit++;
                adapter.notifyItemChanged(position);
            }
        }, 200);
    }

    /**
     * The two halves run independently. The grid is set up once, from the first results passed in,
     * and the banner adapter is set once, from BannerStore.getBanners(1).
     */
    private void bindSearchResults(final List<SearchBean> results) {
        if (searchResults == null) {
            searchResults = results;
            gridAdapter = new SearchAdapter2(searchResults);
            gridView.setAdapter(gridAdapter);
            // A grid tap opens SearchResultActivity with the tapped entry's stitle as "content".
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(getContext(),  SearchResultActivity.class);
                    intent.putExtra("content", results.get(position).stitle);
                    getContext().startActivity(intent);
                }
            });
        }

        if (banner.getAdapter() == null) {
            final List<BannerBean> banners = BannerStore.getBanners(1);
            banner.setAdapter(new BannerImageAdapter<BannerBean>(banners) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                    // Each image is loaded from the banners list by position, with banner_img_ad
                    // as the placeholder.
                    Glide.with(holder.imageView).load(banners.get(position).pic).placeholder(R.drawable.banner_img_ad).into(holder.imageView);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // A link containing "http" opens in TestWebViewActivity, "#" is ignored, and
                    // anything else is passed as a search term to SearchResultActivity with "jl".
                    String link = banners.get(position).link;
                    if (link.indexOf("http") != -1) {
                        Intent intent = new Intent(getContext(),  TestWebViewActivity.class);
                        intent.putExtra("url", link);
                        startActivity(intent);
                    } else {
                        if (TextUtils.equals(link, "#")) {
                            // 如果链接为#  则不作处理
                        } else{
                            SearchResultActivity.start(getContext(), link, "jl");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Maps menu01 to 2, menu02 to 1, menu03 to 3 and menu04 to 4; any other view leaves type
        // at 0 and starts nothing.
        int type = 0;
        switch (view.getId()) {
            case R.id.menu01:
                type = 2;
                break;
            case R.id.menu02:
                type = 1;
                break;
            case R.id.menu03:
                type = 3;
                break;
            case R.id.menu04:
                type = 4;
                break;
        }
        if (0 != type) {
            JLListActivity.start(getActivity(), type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
