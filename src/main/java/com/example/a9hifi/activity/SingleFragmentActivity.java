package com.example.a9hifi.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.a9hifi.R;

/**
 * A screen holding one fragment, made by createFragment(), in
 * R.id.fragment_container. initData() runs after the fragment is added.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /** Set by subclasses before super.initData() (JlSearchActivity); the base does not read it. */
    public boolean isLoading;

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
        }
        initData();
    }

    public void initData() {
    }
}
