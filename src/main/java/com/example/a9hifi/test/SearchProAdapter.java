/*
 * A paged list adapter that shows every product in one view type. It inflates the shop product
 * layout into a ProViewHolder built with the current compact flag. Items count as the same, and as
 * unchanged, when their ids match, so an item that keeps its id is not seen as changed when its
 * other fields differ.
 */
package com.example.a9hifi.test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.example.a9hifi.R;
import com.example.a9hifi.common.ProViewHolder;
import com.example.a9hifi.model.ProductBean;

public class SearchProAdapter extends AbsPagedListAdpater<ProductBean, ProViewHolder> {

   public static DiffUtil.ItemCallback<ProductBean> diffCallback=  new DiffUtil.ItemCallback<ProductBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
            return oldItem.id==newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
            return oldItem.id==newItem.id;
        }

    };

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Read only when a holder is created, so a change affects only holders created after it.
     */
    public boolean compact=true;

    public SearchProAdapter() {
        super(diffCallback);
    }


    @Override
    public int getDataItemViewType(int position) {

        return 0;
    }

    @Override
    public ProViewHolder onCreateDataViewHolder(ViewGroup group, int viewType) {

        View view= LayoutInflater.from(group.getContext()).inflate(R.layout.shop_product,group,false);


        return new ProViewHolder(view,compact) ;
    }

    @Override
    public void onBindDataViewHolder(ProViewHolder holder, int position) {

        holder.bindProduct(getItem(position));
    }



}
