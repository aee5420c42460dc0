/*
 * Shows products of one type, taken from the tid argument, as a paged two-column grid. initView
 * builds the grid and the adapter and hands the type to ProViewModel. loadData then observes the
 * view model's paged list, so it needs initView to have run first. Each new list goes to the
 * adapter and switches the empty view between empty and content.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.common.ProViewHolder;
import com.example.a9hifi.common.SpaceItemDecoration2;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.test.ProViewModel;
import com.example.a9hifi.test.SearchProAdapter;
import com.example.a9hifi.view.EmptyView;

import app.util.DisplayUtils2;

public class ProTypeListFragment extends BaseFragment {
    private ProViewModel viewModel;
    private RecyclerView recyclerView;
    private PagedListAdapter<ProductBean, ProViewHolder> adapter;
    private boolean initialLoad = true;
    private EmptyView emptyView;

    /**
     * The type travels in the arguments under tid, which initView reads back; a missing key gives
     * 0.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new ProTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tid", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_list_content;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty);
        setCallback(emptyView);
        recyclerView = view.findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 10dp spacing between items across 2 columns, matching the grid's span count.
        recyclerView.addItemDecoration(new SpaceItemDecoration2(DisplayUtils2.dpToPx(10), 2));
        adapter = new SearchProAdapter();
        recyclerView.setAdapter(adapter);

        int tid = getArguments().getInt("tid");
        // The view model is scoped to this fragment, so the type is set on the same view model
        // that loadData later observes.
        viewModel = ViewModelProviders.of(this).get(ProViewModel.class);
        viewModel.setType(tid);
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Shows loading until the first list arrives; each list then switches to empty or content
        // by the adapter's item count.
        emptyView.showLoading();
        viewModel.getPagedList().observe(this, new Observer<PagedList<ProductBean>>() {
            @Override
            public void onChanged(PagedList<ProductBean> productBeans) {
                adapter.submitList(productBeans);
                if (adapter.getItemCount() == 0) {
                    emptyView.showEmpty();
                } else {
                    emptyView.showContent();
                }
            }
        });
    }
}
