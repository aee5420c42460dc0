package com.example.a9hifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import com.bumptech.glide.Glide;
import app.util.DisplayUtils2;

import java.util.List;

public class SelectdPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Photo>photos;

    public int itemSize=0;
    public SelectdPhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
        // Tiles are sized as three per row across the screen width minus 70dp. For example, a
        // 1080px screen at 3x density gives (1080-210)/3 = 290px.
        int width=DisplayUtils2.getScreenWidth()-DisplayUtils2.dp2px(70);
        itemSize=width/3;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectdPhotoHolder photoHolder=(SelectdPhotoHolder)holder;
        photoHolder.bind(photos.get(position));
        // Tapping a photo removes it from the list.
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the live adapter position, because positions shift after each removal. A
                // stale bound position would remove the wrong photo. A photo already on its way
                // out has no position, and a second tap on it removes nothing.
                int index=photoHolder.getAdapterPosition();
                if(index<0) return;
                photos.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root discards the XML layout params. The image size is set by hand
        // in the holder instead.
        View view= LayoutInflater.from(context).inflate(R.layout.layout_photo_item,null,false);
        return new SelectdPhotoHolder(view);
    }

    public class SelectdPhotoHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public SelectdPhotoHolder(@NonNull View itemView) {
            super(itemView);
            photoView=itemView.findViewById(R.id.iv_photo2);
            ViewGroup.LayoutParams params=photoView.getLayoutParams();
            // The ImageView's params are changed before the first layout pass, so each tile is a
            // square of itemSize.
            params.width=params.height=itemSize;
        }

        public void bind(Photo photo) {
            // Uses photo.uri when it is non-null and falls back to photo.name otherwise. Either one
            // shows the loading drawable until the image arrives.
            if (photo.uri!=null){
                Glide.with(context)
                        .load(photo.uri)
                        .placeholder(R.drawable.loading)
               .into(photoView);
            }else {
                Glide.with(context)
                        .load(photo.name)
                        .placeholder(R.drawable.loading)
                        .into(photoView);
            }
        }
    }
}
