/*
 * Holds the views of one list row for a JlListBean and fills them from that bean. The constructor
 * looks the views up once and installs a click handler. bind copies the bean and position into
 * fields that the handler later reads, and bindHits refreshes only the count text. A click opens
 * PhotoDetailActivity with the last bound position and bean, so bind has to run before any click;
 * otherwise the activity gets a null bean and position 0.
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

import app.util.HitCountFormatter;

public class JLWenda extends RecyclerView.ViewHolder {
    public TextView hitsText;
    public TextView titleText;
    public ImageView hotImage, typeImage;
    public TextView userNameText;
    public UserImageText userImageText;
    public Context context;
    public JlListBean bean;
    public int position;
    public JLWenda(@NonNull View itemView) {
        super(itemView);
        hitsText = itemView.findViewById(R.id.jl_hits);
        titleText = itemView.findViewById(R.id.jl_title);
        hotImage = itemView.findViewById(R.id.hot_img);
        typeImage = itemView.findViewById(R.id.type_img);
        userNameText = itemView.findViewById(R.id.uname);
        userImageText = itemView.findViewById(R.id.user_img_text);
        context = itemView.getContext();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDetailActivity.start(context, position, bean, 0);
            }
        });
    }
    /**
     * Updates only the hit text and leaves the hot icon at the level bind last set.
     */
    public void bindHits(int hits){
        hitsText.setText(HitCountFormatter.format(hits));
    }
    public void bind(JlListBean jlListBean, int position){
        bean = jlListBean;
        this.position = position;
        hitsText.setText(HitCountFormatter.format(jlListBean.hit));
        titleText.setText(jlListBean.jtitle);
        // The type icon is picked by drawable level, not by swapping images; jtype is used as the
        // level unchanged.
        typeImage.getDrawable().setLevel(jlListBean.jtype);

        int hit = jlListBean.hit;
        // Hit counts are capped at 500 before they become the hot icon's level, e.g. 1200 hits
        // give level 500 while 320 hits stay 320.
        if(hit > 500){
            hit = 500;
        }
        hotImage.getDrawable().setLevel(hit);

        String addText = context.getResources().getString(R.string.nicheng);
        String name;
        // The nickname prefix is left off only when jtype is at most 1 and there is at most one
        // picture; e.g. jtype 1 with two pictures gets the prefix. jpic must be non-null here.
        if(jlListBean.jtype<=1 && jlListBean.jpic.size()<=1){
            name = jlListBean.member_name;
        } else {
            name = addText+jlListBean.member_name;
        }
        userImageText.setUserInfo(jlListBean.headImg, name, jlListBean.vip, jlListBean.sj > 0);
    }
}
