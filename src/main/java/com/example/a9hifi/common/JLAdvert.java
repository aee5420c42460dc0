/*
 * Shows an advert row with a title and the first picture of a list bean, and opens the web view
 * screen on that bean's web data when tapped. The click handler is set once in the constructor and
 * reads listBean at tap time, so it uses the bean from the latest bind.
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

public class JLAdvert extends RecyclerView.ViewHolder {
    public JlListBean listBean;
    public TextView titleView;
    public ImageView imageView;
    public Context context;

    public JLAdvert(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.jl_title);
        imageView = itemView.findViewById(R.id.jl_img1);
        context = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestWebViewActivity.class);
                intent.putExtra("url", listBean.jwebdata);
                intent.putExtra("name", listBean.jtitle);
                intent.putExtra("uid","0" );
                context.startActivity(intent);
            }
        });
    }

    public void bind(JlListBean bean) {
        this.listBean = bean;
        titleView.setText(bean.jtitle);
        // Only the first entry of jpic is used as the image.
        Glide.with(context).load(bean.jpic.get(0).img).into(imageView);
    }
}
