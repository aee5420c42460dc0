/*
 * Hosts a BusinessFragment: createFragment returns a new instance on each call.
 */
package com.example.a9hifi.activity;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.fragment.BusinessFragment;

public class BusinessActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new BusinessFragment();
    }
}
