/*
 * A paged list adapter for post items that maps each item's jtype to one of six layouts and holder
 * classes. getDataItemViewType rewrites the raw type, and onCreateDataViewHolder turns that view
 * type into a layout and a holder. onBindDataViewHolder checks the holder's class and passes it
 * the item, and also the position for every holder except the advert one. Items are matched by jid
 * and count as unchanged when their titles are equal.
 */
package com.example.a9hifi.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.common.JLAdvert;
import com.example.a9hifi.common.JLImg1;
import com.example.a9hifi.common.JLImg3;
import com.example.a9hifi.common.JLPingxi;
import com.example.a9hifi.common.JLVideo;
import com.example.a9hifi.common.JLWenda;
import com.example.a9hifi.model.JlListBean;

public class TestAdapter extends AbsPagedListAdpater<JlListBean, RecyclerView.ViewHolder> {

    public TestAdapter() {
        super(diffCallback);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: jtype 1 with jpicnum 3 gives view type 5, and jtype 1 with 2 pictures stays 1.
        // jtype 5 becomes 6, and jtypes 2, 3 and 4 pass through unchanged.
        JlListBean item=getItem(position);
       int type=item.jtype;
       // image items with three or more pictures use the multi-image layout, type 5 maps to the advert layout
       if(type==1)
       {
         type=item.jpicnum>=3?5:1;
       }else if(type==5)
       {
           type=6;
       }
       return type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup group, int viewType) {
        // The switch and the holder checks below must cover the same view types, 1 to 6, so that
        // each layout gets its matching holder.
        int layout=0;
        switch (viewType){
            case 1:
                layout= R.layout.jl_image_1;
                break;
            case 2:
                layout=R.layout.jl_video;
                break;
            case 3:
                layout=R.layout.jl_pingxi;
                break;
            case 4:
                layout=R.layout.jl_wenda;
                break;
            case 5:
                layout=R.layout.jl_image_3;
                break;
            case 6:
                layout=R.layout.jl_advert;
                break;

        }
        View view= LayoutInflater.from(group.getContext()).inflate(layout,group,false);
        if(viewType==1)
         return new JLImg1(view);
        if(viewType==2)
            return new JLVideo(view);
        if(viewType==3)
            return new JLPingxi(view);
        if(viewType==4)
            return new JLWenda(view);
        if(viewType==5)
        return new JLImg3(view);
        if(viewType==6)
            return new JLAdvert(view);
        return null;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        JlListBean item=getItem(position);
        // A holder of none of these classes is left unbound.
        if(holder instanceof JLImg1){
             ((JLImg1) holder).bind(item,position);
        }else if(holder instanceof JLImg3)
        {
            ((JLImg3) holder).bind(item,position);
        }else if(holder instanceof JLVideo)
        {
            ((JLVideo) holder).bind(item,position);
        }else if(holder instanceof JLPingxi)
        {
            ((JLPingxi) holder).bind(item,position);

        }else if(holder instanceof JLWenda)
        {
            ((JLWenda) holder).bind(item,position);
        }
        else if(holder instanceof JLAdvert)
        {
            ((JLAdvert) holder).bind(item);
        }
    }


    public static DiffUtil.ItemCallback<JlListBean> diffCallback=new DiffUtil.ItemCallback<JlListBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull JlListBean oldItem, @NonNull JlListBean newItem) {
            return oldItem.jid==newItem.jid;
        }

        @Override
        public boolean areContentsTheSame(@NonNull JlListBean oldItem, @NonNull JlListBean newItem) {
            // Only titles are compared, so an item whose other fields change while its title stays
            // the same is not rebound.
            return oldItem.jtitle.equals(newItem.jtitle);
        }


    };

    /**
     * Uses the same rules as diffCallback, packaged as a class that can be instantiated.
     */
    public static class JlDiffCallback extends DiffUtil.ItemCallback<JlListBean>{

        @Override
        public boolean areItemsTheSame(@NonNull JlListBean oldItem, @NonNull JlListBean newItem) {
            return oldItem.jid==newItem.jid;
        }

        @Override
        public boolean areContentsTheSame(@NonNull JlListBean oldItem, @NonNull JlListBean newItem) {
            return oldItem.jtitle.equals(newItem.jtitle);
        }

    }
}
