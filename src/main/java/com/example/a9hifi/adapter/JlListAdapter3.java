/*
 * Builds a mixed feed from HomeData: row 0 is a search header, and every later row shows the entry
 * of data.result.jlList one index lower. getItemViewType turns an entry's jtype and picture count
 * into a type from 1 to 6. onCreateViewHolder inflates the layout and holder class for that type.
 * onBindViewHolder then tells the holder kind apart by instanceof and binds it to the entry and
 * its list index.
 */
package com.example.a9hifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.common.JLAdvert;
import com.example.a9hifi.common.JLImg1;
import com.example.a9hifi.common.JLImg3;
import com.example.a9hifi.common.JLPingxi;
import com.example.a9hifi.common.JLVideo;
import com.example.a9hifi.common.JLWenda;
import com.example.a9hifi.model.HomeData;
import com.example.a9hifi.model.JlListBean;

public class JlListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public HomeData data;

    public JlListAdapter3(Context context, HomeData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the search header, list items start at 1
        if(position == 0) return 0;
        // The row position is shifted down by one to skip the header, e.g. row 4 reads jlList[3].
        JlListBean jlListBean = data.result.jlList.get(position - 1);
        // jtype 1 becomes type 1 when jpicnum is below 3 and type 5 otherwise (e.g. jpicnum 4
        // gives 5, a jl_image_3 row with JLImg3). jtype 5 becomes type 6 (advert). Other jtypes
        // such as 2, 3 and 4 pass through unchanged.
        switch (jlListBean.jtype) {
            case 1:
                if(jlListBean.jpicnum < 3) {
                    return jlListBean.jtype;
                } else {
                    return 5;
                }
            case 5:
                return 6;
            default:
                return jlListBean.jtype;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 10 entries give 11 rows.
        return data.result.jlList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The header holder matches none of these classes, so row 0 is never bound.
        if(holder instanceof JLImg1) {
            JLImg1 img1Holder = (JLImg1) holder;
            img1Holder.bind(data.result.jlList.get(position - 1), position - 1);
        } else if(holder instanceof JLImg3){
            JLImg3 img3Holder = (JLImg3) holder;
            img3Holder.bind(data.result.jlList.get(position - 1), position - 1);
        } else if(holder instanceof JLVideo){
            JLVideo viewHolder = (JLVideo) holder;
            viewHolder.bind(data.result.jlList.get(position - 1), position - 1);
        } else if(holder instanceof JLPingxi){
            JLPingxi viewHolder = (JLPingxi) holder;
            viewHolder.bind(data.result.jlList.get(position - 1), position - 1);
        } else if(holder instanceof JLWenda){
            JLWenda viewHolder = (JLWenda) holder;
            viewHolder.bind(data.result.jlList.get(position - 1), position - 1);
        } else if(holder instanceof JLAdvert) {
            JLAdvert viewHolder = (JLAdvert) holder;
            // JLAdvert's bind takes only the entry, without the index.
            viewHolder.bind(data.result.jlList.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gets a plain holder around the header layout.
        if(viewType == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jl_search_header, parent, false);
            return new RecyclerView.ViewHolder(headerView) {};
        } else {
            // The switch covers the six types from getItemViewType; the same number then selects
            // the holder class below.
            int resource = 0;
            switch (viewType) {
                case 1:
                    resource = R.layout.jl_image_1;
                    break;
                case 2:
                    resource = R.layout.jl_video;
                    break;
                case 3:
                    resource = R.layout.jl_pingxi;
                    break;
                case 4:
                    resource = R.layout.jl_wenda;
                    break;
                case 5:
                    resource = R.layout.jl_image_3;
                break;
                case 6:
                    resource = R.layout.jl_advert;
                    break;
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            if(viewType == 1) return new JLImg1(itemView);
            if(viewType == 2) return new JLVideo(itemView);
            if(viewType == 3) return new JLPingxi(itemView);
            if(viewType == 4) return new JLWenda(itemView);
            if(viewType == 5) return new JLImg3(itemView);
            if(viewType == 6) return new JLAdvert(itemView);
        }
        return null;
    }

}
