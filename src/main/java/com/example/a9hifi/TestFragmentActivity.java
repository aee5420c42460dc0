/*
 * Hosts TestFragment4, which it returns from the createFragment hook of SingleFragmentActivity.
 */
package com.example.a9hifi;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.activity.SingleFragmentActivity;
import com.example.a9hifi.fragment.TestFragment4;

public class TestFragmentActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new TestFragment4();
    }
}
