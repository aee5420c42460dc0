/*
 * Pages through a list of JlPicBean pictures in a ViewPager, building one zoomable PhotoView per
 * page and loading its img with Glide. A tap on any page finishes the hosting activity. An
 * optional long-press listener reports the index of the page that was pressed.
 */
package com.example.a9hifi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.a9hifi.model.JlPicBean;
import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImagerAdapter extends PagerAdapter {
    public List<JlPicBean> pics;
    public Context context;


    public ImagerAdapter(List<JlPicBean> pics, Context context) {
        this.context = context;
        this.pics = pics;
    }

    public interface ImageLongClickListener {
        void onItemLongClick(int pos);
    }
    /**
     * Read only when a page is instantiated, so pages built before setLongClickListener is called
     * never get a long-press handler; set it before the pager creates pages.
     */
    public ImageLongClickListener longClickListener;


    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is the view itself, as returned by instantiateItem, so identity
        // comparison matches a page to its view.
        return (view == o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // context must be an Activity, because the tap handler casts it to one.
        PhotoView photoView = new PhotoView(context);
        Glide.with(context).load(pics.get(position).img).into(photoView);
        container.addView(photoView);
        // a single tap closes the hosting activity
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        if(longClickListener != null) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // position is the final parameter captured when the page was built, so the
                    // index reported is that page's index in pics.
                    longClickListener.onItemLongClick(position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        return photoView ;
    }

    public void setLongClickListener(ImageLongClickListener listener) {
        this.longClickListener = listener;
    }
}
