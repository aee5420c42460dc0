/*
 * Binds one face entry into an image cell of the shared recycler adapter by loading the face's
 * value with Glide.
 */
package com.example.a9hifi.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.RecyclerAdapter;

import com.bumptech.glide.Glide;
import app.media.FaceRepository;

public class FaceHolder extends RecyclerAdapter.ViewHolder<FaceRepository.Face> {
    public ImageView image;
    public FaceHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.im_face);
    }

    @Override
    public void bindView(FaceRepository.Face data) {
        // Only Integer values (resource ids) and String values are loaded. Null data or other
        // value types leave the image as it was, which on a recycled holder is the previous face.
        if (data != null && (data.value instanceof Integer || data.value instanceof String)) {
            Glide
                    .with(itemView.getContext())
                    .load(data.value)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(image);
        }
    }
}
