/*
 * Opens a single-fragment screen whose fragment is chosen by an int extra: start puts the type in
 * the intent, and createFragment reads it back, mapping 1 to JLCollectFragment and 2, 3 and 4 to
 * ProCollectFragment with arguments 1, 2 and 3.
 */
package com.example.a9hifi.activity.member;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.activity.SingleFragmentActivity;
import com.example.a9hifi.fragment.JLCollectFragment;
import com.example.a9hifi.fragment.ProCollectFragment;

public class CollectActivity extends SingleFragmentActivity {
    public static final String EXTRA_TYPE = "TYPE";

    public static void start(Context context,int type) {
        Intent intent = new Intent(context, CollectActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which, like any value outside 1 to 4, falls to the
            // default and leads to null being returned.
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            switch (type) {
                case 1:
                    return JLCollectFragment.newInstance();
                case 2:
                    return ProCollectFragment.newInstance(1);
                case 3:
                    return ProCollectFragment.newInstance(2);
                case 4:
                    return ProCollectFragment.newInstance(3);
                default:
                    break;
            }
        }
        return null;
    }
}
