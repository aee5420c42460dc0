/*
 * Binds a three-picture list entry: hit count, title, type and heat icons, author info, and a grid
 * of the first three pictures. Tapping the row or any grid cell opens the photo detail screen for
 * the bound bean at the row's position, so which cell is tapped does not change what opens. bind
 * stores the bean and position that both handlers read. setHits refreshes only the count text.
 */
package com.example.a9hifi.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.PhotoDetailActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.view.MyGridView;
import com.example.a9hifi.view.UserImageText;

import ui.adapter.ImageGridAdapter;
import app.util.HitCountFormatter;

import java.util.ArrayList;
import java.util.List;

public class JLImg3 extends RecyclerView.ViewHolder {
    public TextView hitsView;
    public TextView titleView;
    public ImageView hotImage;
    public ImageView typeImage;
    public MyGridView gridView;
    public TextView nameView;
    public UserImageText userImageText;
    public JlListBean listBean;
    public Context context;
    public int position;

    public JLImg3(@NonNull View itemView) {
        super(itemView);
        hitsView = itemView.findViewById(R.id.jl_hits);
        titleView = itemView.findViewById(R.id.jl_title);
        hotImage = itemView.findViewById(R.id.hot_img);
        typeImage = itemView.findViewById(R.id.type_img);
        gridView = itemView.findViewById(R.id.gridView1);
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
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback's own position parameter is the grid cell index and shadows the
                // field, so JLImg3.this.position is used to pass the row position.
                PhotoDetailActivity.start(context, JLImg3.this.position, listBean, 0);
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
        // Heat is capped at 500, so 800 hits become level 500.
        int hot = bean.hit > 500 ? 500 : bean.hit;
        hotImage.getDrawable().setLevel(hot);
        String addText = context.getResources().getString(R.string.nicheng);
        String name = "";
        // The prefix rule matches the single-cover row: a type above 1 or more than one picture
        // adds the nickname label.
        if(bean.jtype > 1) {
            name = addText + bean.member_name;
        } else if(bean.jpic != null && bean.jpic.size() > 1) {
            name = addText + bean.member_name;
        } else {
            name = bean.member_name;
        }
        userImageText.setUserInfo(bean.headImg, name, bean.vip, bean.sj > 0);
        List<JlPicBean> pics = bean.jpic;
        // The grid is filled only when there are more than two pictures, and then it shows exactly
        // indices 0, 1 and 2. For example, five pictures show the first three. With 0 to 2
        // pictures or a null jpic no adapter is set, so a recycled holder keeps its previous grid.
        if (pics != null && pics.size() > 2) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add(pics.get(i).img);
            }
            // A new grid adapter is built on every bind rather than the old one being updated.
            ImageGridAdapter adapter = new ImageGridAdapter(list);
            gridView.setAdapter(adapter);
        }
    }
}
