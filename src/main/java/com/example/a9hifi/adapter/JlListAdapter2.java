/*
 * Lists JlListBean entries in a RecyclerView, each row showing the first picture of its entry. A
 * tap on a row of jtype 1, 3 or 4 opens PhotoDetailActivity with the entry's jid. The view type is
 * a layout id chosen from jtype and picture count, but every holder inflates layout_jl_video_test
 * and uses its test_img view. The holder keeps the bound bean so that the click handler acts on
 * the entry currently shown.
 */
package com.example.a9hifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.PhotoDetailActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class JlListAdapter2 extends RecyclerView.Adapter<JlListAdapter2.JlListViewHolder> {

    public List<JlListBean> items;
    public Context context;
    public final LayoutInflater inflater;
    public boolean disabled = false;

    public JlListAdapter2(Context context, List<JlListBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps jtype to a layout id. Types 3, 4 and 2 each have their own layout; type 1 picks
     * layout_jl_image_3 when jpicnum is 3 or more (e.g. jpicnum 5) and layout_jl_image_1 otherwise
     * (e.g. jpicnum 2). Any other jtype yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        JlListBean item = items.get(position);
        switch (item.jtype) {
            case 3:
                return R.layout.layout_jl_pingxi;
            case 4:
                return R.layout.layout_jl_wenda;
            case 2:
                return R.layout.layout_jl_video;
            case 1:
                 if(item.jpicnum >= 3) {
                     return R.layout.layout_jl_image_3;
                 } else {
                     return R.layout.layout_jl_image_1;
                 }
            default:
                return 0;
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @NonNull
    @Override
    public JlListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(disabled) return null;
        // Inflates this one layout whatever viewType is.
        View view = inflater.inflate(R.layout.layout_jl_video_test, parent, false);
        return new JlListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JlListViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public class JlListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
          public JlListBean bean;
          public ImageView image;
        public JlListViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.image = itemView.findViewById(R.id.test_img);
        }

        public void bind(JlListBean bean) {
            this.bean = bean;
            // Loads only when jpic holds at least one element, and only its first image is shown.
            if(bean.jpic.size() > 0) {
                Glide.with(context).load(bean.jpic.get(0).img).into(image);
            }
        }

        @Override
        public void onClick(View view) {
            // Only jtypes 1, 3 and 4 start the detail screen; jtype 2 or any other value falls
            // through with no action.
            switch(bean.jtype) {
                case 1:
                case 3:
                case 4:
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    intent.putExtra("id", bean.jid);
                    context.startActivity(intent);
            }
        }
    }
}
