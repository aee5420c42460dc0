/*
 * Binds a video list entry: hit count, title, type and heat icons, author info, and the first
 * video's image as the cover. Tapping opens the photo detail screen with 2 as the last argument,
 * where the picture holders pass 0. bind stores the bean and position that the click handler, set
 * once in the constructor, reads at tap time.
 */
package com.example.a9hifi.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.PhotoDetailActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.view.UserImageText;

import com.bumptech.glide.Glide;
import app.util.HitCountFormatter;

public class JLVideo extends RecyclerView.ViewHolder{
    public TextView hitsView;
    public TextView titleView;
    public ImageView hotImage;
    public ImageView typeImage;
    public ImageView coverImage;
    public TextView nameView;
    public UserImageText userImageText;
    public JlListBean listBean;
    public Context context;
    public int position;

    public JLVideo(@NonNull View itemView) {
        super(itemView);
        hitsView = itemView.findViewById(R.id.jl_hits);
        titleView = itemView.findViewById(R.id.jl_title);
        hotImage = itemView.findViewById(R.id.hot_img);
        typeImage = itemView.findViewById(R.id.type_img);
        coverImage = itemView.findViewById(R.id.jl_img1);
        nameView = itemView.findViewById(R.id.uname);
        userImageText = (UserImageText) itemView.findViewById(R.id.user_img_text);
        context = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDetailActivity.start(context, position, listBean, 2);
            }
        });
    }


    public void setHits(int hits) {
        hitsView.setText(HitCountFormatter.format(hits));
    }

    public void bind(JlListBean bean, int position) {
        listBean = bean;
        this.position = position;
        hitsView.setText(HitCountFormatter.format(bean.hit));
        titleView.setText(bean.jtitle);
        typeImage.getDrawable().setLevel(bean.jtype);
        // Heat is capped at 500, so 75 hits keep level 75 and 5000 become 500.
        int hot = bean.hit > 500 ? 500 : bean.hit;
        hotImage.getDrawable().setLevel(hot);
        String addText = context.getResources().getString(R.string.nicheng);
        String name = "";
        // When jtype is 1 or less, jpic is read for its size, so it has to be non-null then. More
        // than one picture adds the nickname prefix.
        if(bean.jtype > 1) {
            name = addText + bean.member_name;
        } else if(bean.jpic.size() > 1) {
            name = addText + bean.member_name;
        } else {
            name = bean.member_name;
        }
        userImageText.setUserInfo(bean.headImg, name, bean.vip, bean.sj > 0);
        try{
            // The cover comes from jvideo, not jpic. With no video entry nothing loads, and a
            // recycled holder keeps its old cover.
            if (bean.jvideo != null && bean.jvideo.size() > 0) {
                Glide.with(context).load(bean.jvideo.get(0).img).thumbnail(0.5f).into(coverImage);
            }
        } catch (IllegalStateException e) {
        }


    }
}
