package com.example.a9hifi.adapter;

import android.view.View;

import com.example.a9hifi.R;
import com.example.a9hifi.common.FaceHolder;

import app.media.face.data.FaceData;

import java.util.List;

/**
 * Adapter for the face picker grid; every item uses the same cell layout and is bound through
 * FaceHolder.
 */
public class FaceAdpter extends RecyclerAdapter<FaceData.FaceItem> {
    public FaceAdpter(List<FaceData.FaceItem> datas, OnItemClickListener<FaceData.FaceItem> listener) {
        // The superclass takes the listener first and the list second, the reverse of this
        // constructor's order.
        super(listener,datas);
    }

    @Override
    public int getItemLayout(int viewtype, FaceData.FaceItem object) {
        return R.layout.cell_face;
    }

    @Override
    public ViewHolder<FaceData.FaceItem> createViewHolder(View v, int viewtype) {
        return new FaceHolder(v);
    }
}
