/*
 * Fixed header that only inflates the settings top layout into itself. Every constructor chains to
 * the three-argument one, so the content appears however the view is created.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.example.a9hifi.R;

public class SettingHeader extends LinearLayout {
    public SettingHeader(Context context) {
        this(context, null);
    }

    public SettingHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lay_settting_top, this, true);
    }
}
