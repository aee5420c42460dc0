/*
 * Implements a SmartRefreshLayout header that plays a different frame animation for each drag
 * state on a single image. The constructor inflates the layout and starts a background task that
 * loads the three AnimationDrawables. Until that task has assigned them, the fields are null, and
 * both onStateChanged and onFinish skip any animation that is missing. onStateChanged swaps in and
 * starts the animation for the new state, and onFinish stops every animation and rewinds it. The
 * remaining callbacks are left empty.
 */
package com.example.a9hifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;

import com.example.a9hifi.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends LinearLayout implements com.scwang.smart.refresh.layout.api.RefreshHeader {
    public View contentView;
    public ImageView headerImage;
    public AnimationDrawable pullDownAnim;
    public AnimationDrawable releaseAnim;
    public AnimationDrawable refreshAnim;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a parent given, View.inflate attaches refresh_header to this view and returns this
        // view, so the lookup searches the inflated children.
        View contentView = View.inflate(context, R.layout.refresh_header, this);
        headerImage = contentView.findViewById(R.id.header_img);

        // The drawables are loaded on ArchTaskExecutor's IO executor. That is why the fields are
        // null-checked wherever they are used.
        ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                headerImage = contentView.findViewById(R.id.header_img);
                pullDownAnim = (AnimationDrawable)context.getResources().getDrawable(R.drawable.loading1);
                releaseAnim = (AnimationDrawable)context.getResources().getDrawable(R.drawable.songkai);
                refreshAnim = (AnimationDrawable)context.getResources().getDrawable(R.drawable.refresh);
            }
        });
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as the user drags.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        // Each animation is stopped and rewound to frame 0, so it starts from the beginning the
        // next time it is shown.
        if (pullDownAnim != null) {
            pullDownAnim.stop();
            pullDownAnim.selectDrawable(0);
            // Clears the drawable's callback. When setBackground later reuses the drawable, it
            // attaches the view as the callback again.
            pullDownAnim.setCallback(null);
        }
        if (releaseAnim != null) {
            releaseAnim.stop();
            releaseAnim.selectDrawable(0);
            releaseAnim.setCallback(null);
        }
        if (refreshAnim != null) {
            refreshAnim.stop();
            refreshAnim.selectDrawable(0);
            refreshAnim.setCallback(null);
        }
        // Returns 0 as the finish delay, so no extra time is asked for before the header closes.
        return 0;
    }


    @Override
    public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each of the three active states replaces the image background with its own animation and
        // starts it. Other states leave the current background as it is.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                if (pullDownAnim != null) {
                    headerImage.setBackground(pullDownAnim);
                    pullDownAnim.start();
                }
                break;
            case ReleaseToRefresh:
                if (releaseAnim != null) {
                    headerImage.setBackground(releaseAnim);
                    releaseAnim.start();
                }
                break;
            case Refreshing:
                if (refreshAnim != null) {
                    headerImage.setBackground(refreshAnim);
                    refreshAnim.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReleased(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        // The header is this layout itself, and that view is what the refresh layout places.
        return this;
    }

    // Declared by SmartRefreshLayout 2.x's RefreshComponent: no programmatic opening.
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
