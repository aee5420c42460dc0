/*
 * Shows FaceRepository.Face items in a RecyclerAdapter list, giving every position the same
 * cell_face layout and a FaceHolder. The constructor passes the listener and the list to the base
 * class in the opposite order to its own parameters.
 */
package com.example.a9hifi.adapter;

import android.view.View;

import com.example.a9hifi.R;
import com.example.a9hifi.common.FaceHolder;

import app.media.FaceRepository;

import java.util.List;

public class FaceAdpter extends RecyclerAdapter<FaceRepository.Face> {
    public FaceAdpter(List<FaceRepository.Face> datas, OnItemClickListener<FaceRepository.Face> listener) {
        super(listener,datas);
    }

    @Override
    public int getItemLayout(int position, FaceRepository.Face object) {
        return R.layout.cell_face;
    }

    @Override
    public ViewHolder<FaceRepository.Face> createViewHolder(View v, int viewtype) {
        return new FaceHolder(v);
    }
}
