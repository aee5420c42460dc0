/*
 * Opens a single-fragment screen for one shop: launch stores the ShopBean as the serializable
 * "sid" extra, and createFragment reads that extra back to build a shopFragment.
 */
package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.shopFragment;
import com.example.a9hifi.model.ShopBean;

public class shopActivity extends SingleFragmentActivity {

    public static void launch(Context context, ShopBean shop){
        Intent intent = new Intent(context, shopActivity.class);
        intent.putExtra("sid",shop);
        context.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        ShopBean shop = (ShopBean) getIntent().getSerializableExtra("sid");
        return shopFragment.newInstance(shop);
    }
}
