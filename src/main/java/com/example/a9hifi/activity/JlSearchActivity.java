/*
 * Hosts one search screen and picks its fragment from the "type" string extra that start() sets.
 */
package com.example.a9hifi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.SearchFragment;
import com.example.a9hifi.fragment.SearchProductFragment;

public class JlSearchActivity extends SingleFragmentActivity {

    public static void start(Context context,String type) {
        Intent starter = new Intent(context, JlSearchActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        // Set before super.initData() so the inherited flag is already true while the base class
        // runs its setup.
        isLoading = true;
        super.initData();
    }

    @Override
    public Fragment createFragment() {
        // Only "product" selects SearchProductFragment. "jl", a missing intent or extra, an empty
        // string, or any other value all give SearchFragment.
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("product")) {
                    return new SearchProductFragment();
                } else if (type.equals("jl")) {
                    return new SearchFragment();
                }
            }
        }
        return new SearchFragment();
    }
}
