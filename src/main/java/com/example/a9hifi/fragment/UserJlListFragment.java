/*
 * A fragment whose factory packs a uid into its arguments under the key held in uidArgKey and
 * which gives BaseFragment its layout. afterLoad and initView only call the base versions.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.R;

public class UserJlListFragment extends BaseFragment {
    private static String uidArgKey = "uid";
    /**
     * Arguments go through a Bundle because the system recreates fragments with the no-argument
     * constructor and then restores the saved arguments.
     */
    public static Fragment newInstance(int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt(uidArgKey, uid);
        Fragment fragment = new UserJlListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_user_jl_list;
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }
}
