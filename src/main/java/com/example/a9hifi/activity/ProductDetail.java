package com.example.a9hifi.activity;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.ProdetailFragment;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;

/**
 * Hosts the product detail. Extras "proid" (ProductBean), "shop" (ShopBean or
 * none) and "position" (the caller's row, -1 when none is sent).
 */
public class ProductDetail extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return ProdetailFragment.newInstance((ProductBean) getIntent().getSerializableExtra("proid"),
                (ShopBean) getIntent().getSerializableExtra("shop"), getIntent().getIntExtra("position", -1));
    }
}
