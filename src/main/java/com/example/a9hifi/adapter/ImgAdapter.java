/*
 * Pages through an array of drawable resource ids in a ViewPager, creating one ImageView per page
 * and loading the id through Glide. Each view serves as its own page key and is removed from the
 * container when the pager destroys that page.
 */
package com.example.a9hifi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

public class ImgAdapter extends PagerAdapter {
    public int[] images;
    public ImgAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setAdjustViewBounds(true);
        // CENTER draws the image at its own size without scaling, and adjustViewBounds lets the
        // view take the drawable's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Boxing the int to Integer makes Glide load it as a resource id.
        Glide.with(container.getContext()).load(Integer.valueOf(images[position])).into(imageView);
        container.addView(imageView);
        return imageView ;
    }
}
