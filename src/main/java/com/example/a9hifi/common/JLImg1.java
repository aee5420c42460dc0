/*
 * Binds a single-cover list entry: hit count, title, type and heat icons, author info, and the
 * first picture as the cover. Tapping opens the photo detail screen for the bound bean. bind
 * stores the bean and its position, which the click handler set in the constructor reads later.
 * setHits updates just the count text for the same row.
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

public class JLImg1 extends RecyclerView.ViewHolder {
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

    public JLImg1(@NonNull View itemView) {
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
                int jid = listBean.jid;
                PhotoDetailActivity.start(context, position, listBean, 0);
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
        // The type icon takes its look from the drawable level, which is set straight from jtype.
        typeImage.getDrawable().setLevel(bean.jtype);
        // Heat is capped at 500 before it becomes the level. For example, 1200 hits give level 500
        // and 320 hits give 320.
        int hot = bean.hit > 500 ? 500 : bean.hit;
        hotImage.getDrawable().setLevel(hot);
        String addText = context.getResources().getString(R.string.nicheng);
        String name = "";
        // The nickname prefix is added for types above 1 or when there is more than one picture.
        // With jtype 1, two pictures get the prefix, while one picture or a null jpic shows the
        // bare name.
        if(bean.jtype > 1) {
            name = addText + bean.member_name;
        } else if(bean.jpic != null && bean.jpic.size() > 1) {
            name = addText + bean.member_name;
        } else {
            name = bean.member_name;
        }
        userImageText.setUserInfo(bean.headImg, name, bean.vip, bean.sj > 0);
        // With a null or empty jpic no load starts, so a recycled holder keeps its previous cover.
        if (bean.jpic != null && bean.jpic.size() > 0) {
            // thumbnail(0.5f) first shows a half-size version of the same image while the full one
            // loads.
            Glide.with(context).load(bean.jpic.get(0).img).thumbnail(0.5f).into(coverImage);
        }
    }


}
