/*
 * Shows paged product results for one search string in a two-column grid. newInstance stores the
 * string as the "content" argument. initView sets up the grid and the header, then afterLoad
 * creates the adapter, gives the string to ProViewModel and observes its paged list. Each emitted
 * list switches the empty view between the empty and content states, and tapping the header closes
 * the activity.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class SearchProResultFragment extends BaseFragment {

    TextView contentText;
    private RecyclerView resultRecycler;
    private PagedListAdapter<ProductBean, ProViewHolder> adapter;
    private EmptyView emptyView;
    private ProViewModel viewModel;

    @Override
    public void afterLoad() {
        super.afterLoad();
        adapter = new SearchProAdapter();
        resultRecycler.setAdapter(adapter);
        Bundle bundle = getArguments();
        String content = bundle.getString("content");
        // Scoped to this fragment, so the same view model and its paged list survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(ProViewModel.class);
        contentText.setText(content);
        viewModel.setContent(content);
        emptyView.showLoading();
        viewModel.getPagedList().observe(this, new Observer<PagedList<ProductBean>>() {
            @Override
            public void onChanged(PagedList<ProductBean> productBeans) {
                // The item count is checked right after submitting. Example: a search with no
                // matches gives a count of 0 and shows the empty state; any result shows the grid.
                adapter.submitList(productBeans);
                if (adapter.getItemCount() == 0) {
                    emptyView.showEmpty();
                } else {
                    emptyView.showContent();
                }
            }
        });
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty);
        resultRecycler = view.findViewById(R.id.recycler_jl);
        // Two columns, with SpaceItemDecoration2 adding 10 dp gaps converted to pixels for the
        // two-span layout.
        resultRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        resultRecycler.addItemDecoration(new SpaceItemDecoration2(DisplayUtils2.dp2px(10), 2));
        contentText = view.findViewById(R.id.search_content);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the query text finishes the activity, which returns the user to the
                // previous screen to search again.
                getActivity().finish();
            }
        });
    }

    public static Fragment newInstance(String content) {
        Fragment fragment = new SearchProResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lay_pro_search_result;
    }
}
