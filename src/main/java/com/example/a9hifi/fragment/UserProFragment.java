/*
 * A fragment whose factory stores a whole ShopBean as a Serializable argument and which supplies
 * its layout to BaseFragment. afterLoad and initView only call the base versions.
 */
package com.example.a9hifi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.test.SearchProAdapter;

public class UserProFragment extends BaseFragment {

    SearchProAdapter adapter;
    RecyclerView recyclerView;
    public static Fragment newInstance(ShopBean shop) {
        Bundle bundle = new Bundle();
        // A reader must use the key sid and cast the result of getSerializable back to ShopBean.
        bundle.putSerializable("sid", shop);
        Fragment fragment = new UserProFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_user_pro_list;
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
