/*
 * ViewPager that absorbs certain touch-interception exceptions from its base class instead of
 * letting them propagate.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(@NonNull Context context) {
        super(context);
    }

    public PhotoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            // If the base throws IllegalArgumentException or IllegalAccessError, the event is
            // treated as not intercepted and stays with the child view.
            return super.onInterceptTouchEvent(ev);
        }catch (IllegalAccessError | IllegalArgumentException exception){
            return false;
        }
    }
}
