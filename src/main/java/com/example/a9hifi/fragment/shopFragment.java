/*
 * Shows one shop's products in a two-column grid, with a horizontal category strip, a toolbar
 * search and a header that collapses on scroll. newInstance stores the ShopBean in the arguments,
 * initView finds the views and afterLoad reads the shop, wires the adapters and the ProViewModel,
 * and then observes its paged list. A category click or a search sets a field on the view model
 * and invalidates its data source, so the observer gets a new PagedList, submits it and scrolls to
 * the top. The category strip is built once, on the first emission that arrives after
 * viewModel.typeList is non-null. The search listeners use viewModel and emptyView, so afterLoad
 * and initView must have run before a query is submitted.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.adapter.TypeAdapter;
import com.example.a9hifi.common.SpaceItemDecoration2;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.TypeBean;
import com.example.a9hifi.test.ProViewModel;
import com.example.a9hifi.test.SearchProAdapter;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.UserImageText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.bumptech.glide.Glide;
import app.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城详情
 */
public class shopFragment extends BaseFragment {

    /**
     * Created in afterLoad with ViewModelProviders.of(this), so it is scoped to this fragment; it
     * holds the shop, subtype and search filters and supplies typeList and proNum.
     */
    public ProViewModel viewModel;

    /**
     * Bundle key under which newInstance stores the whole serialized ShopBean and afterLoad reads
     * it back.
     */
    public static final String ARG_SID = "sid";

    public RecyclerView itemList;
    public RecyclerView typeList;
    public SearchProAdapter proAdapter;
    public TextView proNumText;
    public UserImageText userImageText;
    public ImageView headImage;
    public TextView shopNameText;
    public LinearLayout headLayout;
    public LinearLayout shopHeader;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public EmptyView emptyView;


    /**
     * Kept in a field so onDestroy removes the same instance it added; it stays null when
     * afterLoad returns early for a missing shop.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * Read from the arguments in afterLoad; its uid and sid go to the view model, and headImg and
     * stitle fill the header.
     */
    public ShopBean shop;

    /**
     * The view model's typeList, captured in initTypeList; a clicked adapter position indexes into
     * it to get the category id.
     */
    public List<TypeBean> types;
    /**
     * Adapter position of the highlighted category. It starts at 0, so a click on position 0 is
     * ignored until another category has been picked.
     */
    public int selectedPosition = 0;
    /**
     * Stays -1 until a category is clicked; it is then set from types.get(pos).id.
     */
    public int selectedTypeId = -1;

    /**
     * True until the first list emission that finds a non-null typeList, so the category strip and
     * userImageText are set up only once.
     */
    public boolean initialLoad = true;

    //顶部搜索
    public SearchView searchView;
    /**
     * Last submitted query; onClose uses it to skip a reload when nothing was searched.
     */
    public String searchKeyword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called, and the search action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_shop, menu);


        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("请填写搜索内容");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                searchKeyword = query;
                emptyView.showLoading();
                // Storing the query and then invalidating the data source makes the paged list
                // reload with the new content; the observer then shows either the results or the
                // empty state.
                viewModel.setContent(query);
                viewModel.getDataSource().invalidate();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView; a reload happens only on submit.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Reloads only after a search was submitted; setting the content to "" brings back
                // the unfiltered list. Returning false lets SearchView close as it normally would.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    emptyView.showLoading();
                    viewModel.setContent("");
                    viewModel.getDataSource().invalidate();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when afterLoad finished the activity before creating the listener, so appBarLayout
        // is left alone.
        if (offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    private void initTypeList() {
        // The observer can call this after the fragment is detached, so views are touched only
        // while it is added.
        if (isAdded()) {
            // Replaces the shop.proNum text that afterLoad set with the view model's count.
            proNumText.setText(String.valueOf(viewModel.proNum));
            types = viewModel.typeList;
            TypeAdapter typeAdapter = new TypeAdapter(types);
            typeList.setAdapter(typeAdapter);

            typeAdapter.setListener(new TypeAdapter.TypeClickListener() {

                @Override
                public void onItemClick(int pos) {
                    // Clicking the category that is already selected does nothing, so the list is
                    // not reloaded for no reason.
                    if (selectedPosition != pos) {

                        RecyclerView.LayoutManager layoutManager = typeList.getLayoutManager();
                        int c = layoutManager.getItemCount();
                        for (int i = 0; i < c; i++) {
                            // findViewByPosition returns null for positions that are not laid out,
                            // so only visible children get their background reset.
                            View child = layoutManager.findViewByPosition(i);
                            if (child != null) {
                                child.setBackgroundResource(R.drawable.btn_color);
                            }
                        }
                        View child = layoutManager.findViewByPosition(pos);
                        if (child != null) {
                            child.setBackgroundResource(R.drawable.btn_select_color);
                        }


                        // Example: types [id 5, id 9] and a click on position 1 give
                        // selectedTypeId 9, setSubType(9) and a reload.
                        selectedTypeId = types.get(pos).id;
                        emptyView.showLoading();
                        viewModel.setSubType(selectedTypeId);

                        viewModel.getDataSource().invalidate();

                        // Updated only after the reload has been triggered, so the check above
                        // compares against the previous selection.
                        selectedPosition = pos;
                    }
                }
            });
        }
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        typeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A two-column grid; the decoration gets 10dp of spacing and the same span count of 2.
        itemList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        itemList
                .addItemDecoration(new SpaceItemDecoration2(DisplayUtils2.dp2px(10), 2));

        // getArguments() is null when no arguments were set, so the fragment must be built through
        // newInstance.
        shop = (ShopBean) getArguments().getSerializable(ARG_SID);
        if (shop == null) {
            // Without a shop there is nothing to show: the host activity is finished and no
            // adapter, view model or listener is set up.
            getActivity().finish();
            return;
        }

        // A sid of 0 gets a different background on the collapsing toolbar.
        if (shop.sid == 0) {
            collapsingToolbar.setBackgroundResource(R.drawable.nav_img_bg2);
        }
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PhotoViewActivity at index 0 with a one-item list that holds only the
                // shop's head image.
                List<JlPicBean> picBeans = new ArrayList<>();
                JlPicBean jlPicBean = new JlPicBean();
                jlPicBean.img = shop.headImg;
                picBeans.add(jlPicBean);
                PhotoViewActivity.start(getActivity(), 0, picBeans);
            }
        });

        proAdapter = new SearchProAdapter();
        proAdapter.setCompact(false);
        itemList.setAdapter(proAdapter);

        viewModel = ViewModelProviders.of(this)
                .get(ProViewModel.class);

        // The shop's uid and sid are handed to the view model before its paged list is observed.
        viewModel.setUserAndShop(shop.uid, shop.sid);


        shopNameText.setText(shop.stitle);

        Glide.with(getContext()).load(shop.headImg).into(headImage);

        //监听折叠AppBarLayout
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset is the collapse point: half the header height plus a fixed DisplayUtils2.dp2px(23)
                // margin, negative because the app bar reports upward scroll as negative. E.g.
                // header 200, margin 46 gives -146.
                int margin = DisplayUtils2.dp2px(23);
                int offset = -headLayout.getHeight() / 2 - margin;

                // Using the existing example threshold of -146, an offset of -150 switches to the
                // compact userImageText, while -100 keeps the full header and head image.
                if (verticalOffset <= offset) {
                    userImageText.setVisibility(View.VISIBLE);
                    headImage.setVisibility(View.GONE);
                    shopHeader.setVisibility(View.GONE);
                } else {
                    userImageText.setVisibility(View.GONE);
                    headImage.setVisibility(View.VISIBLE);
                    shopHeader.setVisibility(View.VISIBLE);
                }
            }
        };

        appBarLayout.addOnOffsetChangedListener(offsetListener);

        // shop.proNum is a String, so this uses setText(CharSequence) rather than a resource id;
        // initTypeList later overwrites it.
        proNumText.setText(shop.proNum);
        viewModel.getPagedList()
                .observe(this, new Observer<PagedList<ProductBean>>() {
                    @Override
                    public void onChanged(PagedList<ProductBean> proList) {
                        // When typeList is still null on the first emission, setup is retried on
                        // later emissions because initialLoad stays true.
                        if (initialLoad && viewModel.typeList != null) {
                            initialLoad = false;
                            initTypeList();
                            String vip = null;
                            // vip comes from the first product and stays null when the list is
                            // empty.
                            if (proList.size() > 0) {
                                vip = proList.get(0).vip;
                            }
                            userImageText.setUserInfo(shop.headImg, shop.stitle, vip, true);
                        }

                        proAdapter.submitList(proList);
                        //每次加载首项  for eg search
                        itemList.scrollToPosition(0);

                        // An empty PagedList switches emptyView to its empty state; any items show
                        // the content.
                        if (proList.size() == 0) {
                            emptyView.showEmpty();
                        } else {
                            emptyView.showContent();
                        }
                    }
                });

        // Loading stays visible until the observer receives its first list.
        emptyView.showLoading();
    }

    /**
     * Packs the ShopBean under ARG_SID; afterLoad reads it back from the same key.
     */
    public static Fragment newInstance(ShopBean shop) {
        Fragment f = new shopFragment();
        Bundle b = new Bundle();
        b.putSerializable(shopFragment.ARG_SID, shop);
        f.setArguments(b);
        return f;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lay_shop;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty);
        // The host must be an AppCompatActivity. Setting the toolbar as the action bar is what
        // places the options menu and its search action in it.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button finishes the whole host activity rather than popping a back stack.
                shopFragment.this.getActivity().finish();
            }
        });

        // The views found here are used by afterLoad and the listeners, so this must run first.
        itemList = view.findViewById(R.id.item_list);
        typeList = view.findViewById(R.id.type_list);
        proNumText = view.findViewById(R.id.pro_num);

        userImageText = view.findViewById(R.id.user_img_text2);
        headImage = view.findViewById(R.id.user_img_head);
        shopNameText = view.findViewById(R.id.shop_name);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        headLayout = view.findViewById(R.id.head_layout);
        shopHeader = view.findViewById(R.id.shop_header);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar_layout);
    }
}
