/*
 * Binds a list entry with hit count, title, type and heat icons, a cover from the first picture,
 * and an update time line. Tapping opens the web view screen for that entry. The page address is
 * built inside the click handler from the bean's jid, so the handler set once in the constructor
 * follows the bean from the latest bind.
 */
package com.example.a9hifi.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.TestWebViewActivity;
import com.example.a9hifi.model.JlListBean;

import com.bumptech.glide.Glide;
import app.util.HitCountFormatter;

public class JLPingxi extends RecyclerView.ViewHolder {
    public TextView hitsView;
    public TextView titleView;
    public ImageView hotImage;
    public ImageView typeImage;
    public ImageView coverImage;
    public TextView updateTimeView;
    public JlListBean listBean;
    public Context context;
    public int position;

    public JLPingxi(@NonNull View itemView) {
        super(itemView);
        hitsView = itemView.findViewById(R.id.jl_hits);
        titleView = itemView.findViewById(R.id.jl_title);
        hotImage = itemView.findViewById(R.id.hot_img);
        typeImage = itemView.findViewById(R.id.type_img);
        coverImage = itemView.findViewById(R.id.jl_img1);
        updateTimeView = itemView.findViewById(R.id.jupdatetime);
        context = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestWebViewActivity.class);
                // The id is appended at tap time from the current bean. For example, jid 42 ends
                // the query with id=42.
                intent.putExtra("url", "https://api.sound-site.example/pingxi_detail.aspx?id=" + listBean.jid);
                intent.putExtra("name", listBean.jtitle);
                intent.putExtra("uid","0" );
                context.startActivity(intent);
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
        // Heat is capped at 500, so 950 hits give level 500 and 40 hits give 40.
        int hot = bean.hit > 500 ? 500 : bean.hit;
        hotImage.getDrawable().setLevel(hot);
        // thumbnail(0.2f) shows a fifth-size preview first, smaller than the 0.5f used by the
        // other list holders.
        Glide.with(context).load(bean.jpic.get(0).img).thumbnail(0.2f).into(coverImage);
        // The time label from resources is joined directly in front of jaddtime as one string.
        updateTimeView.setText(context.getResources().getString(R.string.time) + bean.jaddtime);
    }
}
