/*
 * Status overlay driven through the LoadingHelper calls. Each show method decides which of the
 * image, the two texts and the Lottie loading animation are visible, and whether this view itself
 * is shown. Views registered through setHiddenViews are the page content: every state except
 * content hides them, and showContent reveals them while hiding this overlay. Images and texts
 * come from styled attributes read once in the constructor, with built-in defaults.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.example.a9hifi.R;

import app.core.common.status.LoadingHelper;

public class EmptyView extends LinearLayout implements LoadingHelper {
    public ImageView imageView;
    public TextView mainText;
    public TextView subText;
    /**
     * Index 0 is the empty-state image and index 1 is the error image.
     */
    public int[] imageResIds = {0, 0};
    /**
     * Index 0 is the empty text, index 1 the error text and index 2 the loading text.
     */
    public int[] textResIds = {0, 0, 0};
    public View[] hiddenViews;

    public LottieAnimationView lottieView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.lay_empty, this);
        imageView = findViewById(R.id.empty_img);
        mainText = findViewById(R.id.txt_empty);
        subText = findViewById(R.id.txt2_empty);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // Indices follow the EmptyView styleable order, and each default resource id is used when
        // its attribute is unset.
        imageResIds[0] = a.getInt(0, R.drawable.bg_img_searcha);
        imageResIds[1] = a.getInt(2, R.drawable.icon_empty_no_data);
        textResIds[0] = a.getInt(1, R.string.empty);
        textResIds[1] = a.getInt(3, R.string.error);
        textResIds[2] = a.getInt(4, R.string.loading);

        lottieView = findViewById(R.id.lt_gift);
        // Caches the parsed animation, so the composition is not parsed again each time
        // showLoading plays it.
        lottieView.setCacheComposition(true);

        a.recycle();
    }

    /**
     * Keeps the passed array and toggles it in every state. Register it before the first show
     * call, or those views are left untouched.
     */
    public void setHiddenViews(View... views){
        this.hiddenViews = views;
    }

    @Override
    public void showResult(boolean hasData) {
        if(hasData){
            showContent();
        } else{
            showEmpty();
        }
    }

    @Override
    public void showError() {
        hideLottie();
        // Reuses the image and main text views of the empty state with the index-1 resources.
        // subText keeps whatever visibility it already had.
        imageView.setImageResource(imageResIds[1]);
        mainText.setVisibility(View.VISIBLE);
        mainText.setText(textResIds[1]);
        imageView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        setViewsVisibility(GONE);
    }

    private void hideLottie(){
        lottieView.cancelAnimation();
        lottieView.setVisibility(GONE);
    }

    private void showLottie(){
        lottieView.setVisibility(VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void showErrorText() {
        hideLottie();
        mainText.setVisibility(View.VISIBLE);
        mainText.setText(textResIds[1]);
        setVisibility(View.VISIBLE);
        setViewsVisibility(GONE);
    }

    @Override
    public void showLoading() {
        // Hides all static views and starts the animation. Every other state calls hideLottie,
        // which stops it again.
        imageView.setVisibility(GONE);
        mainText.setVisibility(GONE);
        subText.setVisibility(GONE);
        setVisibility(VISIBLE);

        showLottie();
        setViewsVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        hideLottie();
        imageView.setImageResource(imageResIds[0]);
        mainText.setVisibility(View.VISIBLE);
        mainText.setText(textResIds[0]);
        subText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        setViewsVisibility(GONE);
    }

    @Override
    public void showContent() {
        // The whole overlay goes GONE here, so subText's visibility only matters once another
        // state shows it again.
        hideLottie();
        setVisibility(View.GONE);
        mainText.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        setViewsVisibility(View.VISIBLE);
    }

    private void setViewsVisibility(int visibility){
        // A null or empty array means no content views were registered, so only the overlay
        // changes.
        if(hiddenViews!= null && hiddenViews.length != 0){
            for (View view : hiddenViews) {
                view.setVisibility(visibility);
            }
        }
    }
}
