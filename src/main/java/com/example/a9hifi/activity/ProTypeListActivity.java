package com.example.a9hifi.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.ProTypeListFragment;

/**
 * Hosts the product grid of one platform type (extra "tid").
 */
public class ProTypeListActivity extends SingleFragmentActivity {

    public static void start(Activity activity, int tid) {
        Intent intent = new Intent(activity, ProTypeListActivity.class);
        intent.putExtra("tid", tid);
        activity.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        return ProTypeListFragment.newInstance(getIntent().getIntExtra("tid", 0));
    }
}
