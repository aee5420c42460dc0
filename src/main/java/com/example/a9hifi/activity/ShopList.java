package com.example.a9hifi.activity;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.ShopListFragment;

/**
 * Hosts the list of all shops.
 */
public class ShopList extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new ShopListFragment();
    }
}
