/*
 * Shows two image sources in one list. First come the jlPics entries, loaded by their img URL,
 * then the Photo entries, loaded by their uri. A position below jlPics.size() maps into jlPics,
 * and any later position is shifted down by that size into photos. Each tap reports the combined
 * position to PhotoItemClickListener.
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
import com.huantansheng.easyphotos.models.album.entity.Photo;

import com.bumptech.glide.Glide;

import java.util.List;

public class SelectdPhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Photo>photos;
    public List<JlPicBean>jlPics;
    public PhotoItemClickListener listener;

    public SelectdPhotoAdapter2(Context context, List<Photo> photos, List<JlPicBean> jlPics) {
        this.context = context;
        this.photos = photos;
        this.jlPics = jlPics;
    }

    @Override
    public int getItemCount() {
        if (jlPics!=null){
            // With 2 jlPics and 3 photos there are 5 rows. A null jlPics means the rows are photos
            // only.
            return photos.size()+jlPics.size();
        }
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MixedPhotoHolder mixedHolder=(MixedPhotoHolder)holder;
        if (jlPics!=null){
            // Same test as position < jlPics.size(). With 2 jlPics, positions 0 and 1 load URLs
            // and position 2 loads photos[0].
            if (position<=jlPics.size()-1)
                mixedHolder.bindUrl(jlPics.get(position).img);
            else mixedHolder.bind(photos.get(position-jlPics.size()));
        }
        else mixedHolder.bind(photos.get(position));
        // The listener field is checked when the tap happens, so one set after binding still
        // receives it. The index is the combined position, so a photo is at index minus
        // jlPics.size().
        mixedHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed, so the root element's layout_ attributes from the XML are not
        // applied.
        View view=LayoutInflater.from(context).inflate(R.layout.layout_photo_item,null,false);
        return new SelectdPhotoAdapter2.MixedPhotoHolder(view);
    }

    public class MixedPhotoHolder extends RecyclerView.ViewHolder{
        public ImageView photoView;

        public MixedPhotoHolder(@NonNull View itemView) {
            super(itemView);
            photoView=itemView.findViewById(R.id.iv_photo2);
        }

        /**
         * Unlike SelectdPhotoAdapter, this has no fallback when photo.uri is null.
         */
        public void bind(Photo photo) {
                Glide.with(context)
                        .load(photo.uri)
                        .placeholder(R.drawable.loading)
                        .into(photoView);
        }

        /**
         * Loads a string URL or path, such as JlPicBean.img, with the same placeholder as bind.
         */
        public void bindUrl(String url) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.loading)
                    .into(photoView);
        }
    }
    /**
     * Receives the combined position across jlPics and photos.
     */
    public interface PhotoItemClickListener{
        void onItemClick(int p);
    }

    public void setListener(PhotoItemClickListener listener) {
        this.listener = listener;
    }
}
