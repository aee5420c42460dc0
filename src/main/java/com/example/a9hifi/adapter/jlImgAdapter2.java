/*
 * Shows a list of picture beans as image cells, each inflated from one layout and filled by the
 * shared image loader with a loading placeholder. The adapter keeps the caller's list by
 * reference, so the item count follows later changes the caller makes to that list. A click
 * listener, if one is set before binding, receives the index of the tapped image. Binding while no
 * listener is set installs no handler.
 */
package com.example.a9hifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlPicBean;

import app.util.ImageLoader;

import app.core.AppContext;

import java.util.List;

public class jlImgAdapter2 extends RecyclerView.Adapter<jlImgAdapter2.ImageViewHolder> {
    public List<JlPicBean> pics;
    public Context context;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public jlImgAdapter2(List<JlPicBean> pics, Context context) {
        this.pics = pics;
        this.context = context;
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public int position;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.jl_img);
        }

        /**
         * Records the position this holder now shows before the bean's image is loaded into the
         * cell.
         */
        public void bind(JlPicBean picBean, int position) {
            this.position = position;
            ImageLoader.loadFittedImage(AppContext.getContext(), picBean.img, R.drawable.loading, image);
        }
    }
    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_jl_image, null,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(pics.get(position), position);
        // The handler captures the position at bind time, so the listener gets the index the item
        // had when this cell was last bound.
        if (listener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

}
