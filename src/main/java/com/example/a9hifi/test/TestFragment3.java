/*
 * Shows the post list. The view inflates a list layout and gives the recycler a vertical linear
 * layout manager and a TestAdapter. It then observes the TestViewModel's paged list and submits
 * each new list to the adapter. The adapter must exist before observe is called, because the
 * observer reads it through getAdapter.
 */
package com.example.a9hifi.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;

public class TestFragment3 extends Fragment {
    public RecyclerView recyclerView;

    public PagedListAdapter<JlListBean,RecyclerView.ViewHolder> adapter;
    public TestViewModel viewModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.lay_list_content,container,false);
        recyclerView=view.findViewById(R.id.recycler_jl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
         adapter=createAdapter();
        recyclerView.setAdapter(adapter);
        // ViewModelProviders.of(this) scopes the model to this fragment, so the model outlives a
        // recreated view and its paged list is observed again.
        viewModel= ViewModelProviders.of(this).get(TestViewModel.class);
        viewModel.getPagedList().observe(this, new Observer<PagedList<JlListBean>>() {
            @Override
            public void onChanged(PagedList<JlListBean> jlListBeans) {
                getAdapter(TestFragment3.this).submitList(jlListBeans);
            }
        });

        return view;
    }

    /**
     * Static access to the fragment's adapter, used by the observer callback.
     */
    public static PagedListAdapter getAdapter(TestFragment3 fragment){
        return fragment.adapter;
    }
    private PagedListAdapter createAdapter(){
        return new TestAdapter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
