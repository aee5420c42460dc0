/*
 * A small header view that inflates a fixed layout into itself and then fills in an avatar, a date
 * and a title from a JlListBean through setData.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;

import app.core.AppContext;

public class AuthorInfo extends LinearLayout {
    public ImageView avatar;
    public TextView updateDate;
    public TextView title;

    public AuthorInfo(Context context) {
        this(context, null);
    }

    public AuthorInfo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // which is why findViewById on this can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_author_info2, this, true);

        avatar = this.findViewById(R.id.jl_user_img_head);
        updateDate = this.findViewById(R.id.update_date);
        title = this.findViewById(R.id.jl_title);
    }

    public void setData(JlListBean listBean) {
        if (listBean == null) return;
        // A null field is shown as an empty string, so an old value is not left in place.
        updateDate.setText(listBean.jupdatetime==null?"":listBean.jupdatetime);
        title.setText(listBean.jtitle==null?"":listBean.jtitle);

        // Loads the head image through the app-wide context, circle-cropped, into the avatar view.
        Glide.with(AppContext.getContext()).load(listBean.headImg).transform(new CircleCrop()).into(avatar);
    }
}
