/*
 * Base fragment that inflates its layout once, reuses that root view when the view is recreated,
 * and calls loadData at most once, when the view exists and the fragment is marked visible to the
 * user. Subclasses give the layout id and may override the initView, loadData and afterLoad hooks.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.common.status.LoadingHelper;

public abstract class BaseFragment extends Fragment {

    /**
     * Cleared just before the single loadData call and never set back to true here.
     */
    public boolean loadPending = true;
    public View rootView;
    public LoadingHelper callback;

    public abstract @LayoutRes int getLayoutRes();

    public void afterLoad() {}

    public void initView(View view ) {}

    public boolean isLazyLoad() {
        return false;
    }

    public void loadData(){}

    public void setCallback(LoadingHelper callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            View view = inflater.inflate(getLayoutRes(), container, false);
            initView(view);
            rootView = view;
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handles the case where the fragment was already marked visible before its view was
        // created.
        if (loadPending && getUserVisibleHint()) {
            loadPending = false;
            loadData();
        }
        // afterLoad runs on every view creation, even when loadData is skipped.
        afterLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the other order: the view already exists and the fragment becomes visible later.
        if (isVisibleToUser && rootView != null & loadPending) {
            loadPending = false;
            loadData();
        }
    }

}
