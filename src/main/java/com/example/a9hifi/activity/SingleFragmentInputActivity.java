package com.example.a9hifi.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * SingleFragmentActivity for fragments with input fields: the window
 * resizes above the soft keyboard.
 */
public abstract class SingleFragmentInputActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
