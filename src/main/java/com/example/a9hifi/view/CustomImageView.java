/*
 * An ImageView that gathers data-binding adapters and helpers for loading images with Glide. The
 * loading options can produce a circle, rounded corners, a fixed decode size or a blur. showImage
 * and showImageSized size the view to fit the image's aspect ratio within a maximum box before or
 * after loading. applyScaledLayout does that sizing and sets a left margin only for images that
 * end up taller than wide. The level adapters drive a drawable that is already set on the view.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.a9hifi.R;

import app.util.DisplayUtils2;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CustomImageView extends AppCompatImageView{


    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A static route to applyScaledLayout for the anonymous Glide target in showImageSized.
     */
    static public void applyScaledSize(CustomImageView imageView, int width, int height, int margin, int maxWidth, int maxHeight) {
        imageView.applyScaledLayout(width, height, margin, maxWidth, maxHeight);
    }

    /**
     * Sets the level on the drawable the view already shows, so a drawable must already be set.
     * The level chooses the item of a level-list drawable, for example.
     */
    @BindingAdapter("image_type")
    public static void setImageType(CustomImageView imageView, int type){
        Drawable drawable= imageView.getDrawable();
        drawable.setLevel(type);
    }

    public void showImage(int width, int height, int margin, String url) {
        // Uses the screen width as both the maximum width and the maximum height.
        showImageSized(width, height, margin, DisplayUtils2.screenWidth(), DisplayUtils2.screenWidth(), url);
    }

    public void setImageUrl(String url) {
        loadImage(this, url, false);
    }

    @BindingAdapter({"image_url", "isCircle"})
    public static void loadImage(CustomImageView imageView, String url, boolean isCircle) {
        // Passes no corner radius and a column count of 1, so only the explicit layout size can
        // affect the decode size.
        loadImageWithOptions(imageView, url, isCircle, 0, RoundedCornersTransformation.CornerType.ALL, 1);
    }


    /**
     * With requireAll set to false, attributes that are left out arrive as Java defaults: false, 0
     * and null. A missing count therefore turns off the column sizing below.
     */
    @BindingAdapter(value = {"image_url", "isCircle", "radius", "ctype", "count"}, requireAll = false)
    public static void loadImageWithOptions(CustomImageView imageView, String url, boolean isCircle, int radius, RoundedCornersTransformation.CornerType cornerType, int col) {
        BaseRequestOptions options = new RequestOptions();
        // A circle takes precedence over a radius. The placeholder and high priority apply only to
        // the rounded-corner case.
        if (isCircle) {
            options = RequestOptions.circleCropTransform();
        } else if (radius > 0) {
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(DisplayUtils2.dpToPx(radius), 0, cornerType);
            options = options.centerCrop().placeholder(R.drawable.ic_launcher_foreground).priority(Priority.HIGH).transform(transformation);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        String s = layoutParams.height + "," + layoutParams.width;
        // When both layout dimensions are fixed and positive, Glide decodes at exactly that size.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            options.override(layoutParams.width, layoutParams.height);
        } else if (col > 2 && layoutParams != null && layoutParams.width <= 0 && layoutParams.height > 0) {
            // size the image as one of three columns of the screen width
            ViewGroup parent = (ViewGroup) imageView.getParent();
            ViewGroup grandParent = (ViewGroup) parent.getParent();
            int parentPadding = parent.getPaddingLeft() + parent.getPaddingRight();
            // A parent with no horizontal padding is counted as 20. A total of exactly 20 is
            // raised to 40.
            parentPadding = parentPadding == 0 ? 20 : parentPadding;
            int padding = parentPadding + grandParent.getPaddingLeft() + grandParent.getPaddingRight();
            padding = padding == 20 ? 40 : padding;

            // For example, with a screen 1080 wide and no padding anywhere, the padding becomes
            // 40, (1080 - 40) / 3 = 346, and subtracting 2 gives a column 344 wide.
            int columnWidth = (DisplayUtils2.screenWidth() - padding) / 3;
            columnWidth -= 2;

            options.override(columnWidth, layoutParams.height);
        }

        Glide.with(imageView).load(url).apply(options).into(imageView);
    }


    public void showImageSized(int width, int height, int margin, int maxWidth, int maxHeight, String url) {
        // An empty or null URL hides the view and skips any loading.
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // With known dimensions, the view is sized before the load starts. Otherwise the image is
        // fetched first, and its intrinsic size drives the layout.
        if (width > 0 && height > 0) {
            applyScaledLayout(width, height, margin, maxWidth, maxHeight);
            loadImage(this, url, false);
        } else {
            // This path sets the drawable directly, so none of the rounding or override options
            // apply.
            Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    int height = drawable.getIntrinsicHeight();
                    int width = drawable.getIntrinsicWidth();
                    applyScaledSize(CustomImageView.this, width, height, margin, maxWidth, maxHeight);
                    setImageDrawable(drawable);
                }
            });
        }
    }


    /**
     * Requires layout params, which means the view is already in a parent. Results are truncated
     * to whole pixels.
     */
    private void applyScaledLayout(int width, int height, int margin, int maxWidth, int maxHeight) {
        // A landscape image is fitted to maxWidth. A 400x200 image with maxWidth 1080 gives a
        // ratio of 0.370 and becomes 1080x540. Otherwise the height is fitted: 300x600 with
        // maxHeight 1080 becomes 540x1080.
        if (width > height) {
            float ratio = width * 1F / maxWidth;
            height = (int) (height / ratio);
            width = maxWidth;
        } else {
            float ratio = height * 1F / maxHeight;
            width = (int) (width / ratio);
            height = maxHeight;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        // Other kinds of layout params keep their existing margin. The margin given in dp applies
        // only when the result is taller than it is wide.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ( (FrameLayout.LayoutParams)layoutParams ).leftMargin = (height > width) ? DisplayUtils2.dpToPx(margin) : 0;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ( (LinearLayout.LayoutParams)layoutParams ).leftMargin = (height > width) ? DisplayUtils2.dpToPx(margin) : 0;
        }
        setLayoutParams(layoutParams);
    }


    @BindingAdapter({"blur_url", "radius"})
    public static void loadBlurBackground(ImageView view, String url, int radius) {
        // override with a single value sets both width and height, so radius is the square decode
        // size in pixels before the blur. The result becomes the view's background, not its image
        // content.
        Glide.with(view).load(url).override(radius).transform(new BlurTransformation()).dontAnimate().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(drawable);
            }
        });
    }


    @BindingAdapter("hot_type")
    public static void setHotLevel(CustomImageView imageView, int level) {
        // Levels above 500 are clamped to 500. As with setImageType, a drawable must already be
        // set.
        if (level>500){
            level=500;
        }
        Drawable drawable= imageView.getDrawable();
        drawable.setLevel(level);
    }

}
