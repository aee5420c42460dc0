/*
 * Shows one user's entries of one type as a paged list. newInstance stores the type and user id in
 * the arguments, and initView hands them to the view model after building the adapter. loadData
 * then observes the paged list, submits each page list and switches the empty view on the item
 * count. It also listens to the shared player state, and when that state names an entry in the
 * current list, it writes the new hit count into that item and refreshes only that row.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.UserJLListActivity;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.test.JlListAdapter;
import com.example.a9hifi.test.TestViewModel;
import com.example.a9hifi.view.EmptyView;

import app.media.PlayerStateHolder;

import java.util.List;

public class JllistFragment extends BaseFragment {
    public  TestViewModel viewModel;
    public  RecyclerView recyclerView;
    public  PagedListAdapter<JlListBean, RecyclerView.ViewHolder> adapter;
    public EmptyView emptyView;

    public int type;
    /**
     * This flag is cleared the first time the page becomes visible while resumed.
     */
    public boolean firstShow=true;
    @Override
    public int getLayoutRes() {
        return R.layout.lay_list_content;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        emptyView=view.findViewById(R.id.empty);
        recyclerView=view.findViewById(R.id.recycler_jl);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        adapter=createAdapter();

        recyclerView.setAdapter(adapter);

        viewModel=ViewModelProviders.of(this).get(TestViewModel.class);
        Bundle bundle=getArguments();
        // getArguments() returns null for an instance built without arguments. newInstance always
        // sets both keys.
        type= bundle.getInt("type");
        viewModel.setUserId(bundle.getInt(UserJLListActivity.EXTRA_UID));
        viewModel.setTypeId(type);
    }
    /**
     * The type and uid set here are the values initView reads back into the view model.
     */
    public static Fragment newInstance(int type,int uid) {
        Fragment fragment=new JllistFragment();
        Bundle args=new Bundle();
        args.putInt("type",type);
        args.putInt(UserJLListActivity.EXTRA_UID,uid);
        fragment.setArguments(args);
        return fragment;
    }
    private PagedListAdapter createAdapter(){
        return  new JlListAdapter();
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
    }

    @Override
    public void loadData() {
        super.loadData();
        observeHitUpdates();
        emptyView.showLoading();
        viewModel.getPagedList().observe(this, new Observer<PagedList<JlListBean>>() {
            @Override
            public void onChanged(PagedList<JlListBean> jlListBeans) {
                 // The count is read right after submitList. A count of zero shows the empty view,
                 // and any other count shows the content.
                 adapter.submitList(jlListBeans);
                int c=adapter.getItemCount();
                if (c==0){
                    emptyView.showEmpty();
                }else {
                    emptyView.showContent();
                }
            }
        });
    }
    public void observeHitUpdates(){
        // The player state is a shared holder, observed with this fragment as the lifecycle owner
        // so the observer is dropped when the fragment is destroyed.
        PlayerStateHolder.getInstance().getStateData().observe(this, new Observer<PlayerStateHolder.PlayerState>() {
            @Override
            public void onChanged(final PlayerStateHolder.PlayerState state) {
                if (state!=null) {
                    List<JlListBean> list=adapter.getCurrentList();
                    // Before the first page is submitted there is no current list, and the update
                    // is skipped.
                    if (list==null) return;

                    int index=-1;
                    for (int i = 0; i < list.size(); i++) {
                        JlListBean item=list.get(i);
                        // A linear search finds the first entry with the same jid. At most one row
                        // is updated.
                        if (item.jid==state.jid){
                            index=i;
                            break;
                        }
                    }
                    if (index!=-1){
                        list.get(index).hit=state.hit;
                        // The hit value is passed as the payload, so the adapter can rebind just
                        // that part of the row rather than the whole item.
                        adapter.notifyItemChanged(index,state.hit);
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the fragment is resumed leaves firstShow unchanged.
        if (isVisibleToUser&&isResumed()){
            firstShow=false;
        }
    }


}
