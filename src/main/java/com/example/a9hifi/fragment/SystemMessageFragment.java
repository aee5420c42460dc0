/*
 * Shows only the empty state as soon as the view is built. newInstance stores the given token in
 * the arguments under the key "token".
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.R;
import com.example.a9hifi.view.EmptyView;

public class SystemMessageFragment extends BaseFragment {
    public EmptyView emptyView;

    @Override
    public void initView(View root) {
        super.initView(root);
        emptyView = root.findViewById(R.id.empty);
        emptyView.showEmpty();
    }

    /**
     * Returns a plain Fragment type. Callers need a cast to reach SystemMessageFragment members.
     */
    public static Fragment newInstance(String token) {
        Fragment fragment = new SystemMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_system_message;
    }
}
