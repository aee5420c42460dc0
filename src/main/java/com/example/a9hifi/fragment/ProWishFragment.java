/*
 * Supplies the shared collect layout to BaseFragment and adds nothing else.
 */
package com.example.a9hifi.fragment;

import com.example.a9hifi.R;

public class ProWishFragment extends BaseFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }
}
