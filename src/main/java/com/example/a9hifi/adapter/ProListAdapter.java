/*
 * Shows paged ProductBean items with a single view type, each row inflated from shop_product and
 * bound through ProViewHolder. Items are matched by id. Contents are also compared only by id, so
 * a product whose other fields change keeps its existing row without a rebind.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.common.ProViewHolder;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.test.AbsPagedListAdpater;

public class ProListAdapter extends AbsPagedListAdpater<ProductBean, RecyclerView.ViewHolder> {

    public static DiffUtil.ItemCallback<ProductBean> diffCallback = new DiffUtil.ItemCallback<ProductBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
            // Numeric id equality decides that two beans are the same product.
            return  oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductBean oldItem, @NonNull ProductBean newItem) {
            return  oldItem.id == newItem.id;
        }
    };



    public ProListAdapter() {
        super(diffCallback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View proView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_product, parent, false);
        return new ProViewHolder(proView, true);
    }

    @Override
    public int getDataItemViewType(int pos) {
        return 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProViewHolder productHolder = (ProViewHolder) holder;
        // getItem reads the product at position from the paged data.
        productHolder.bindProduct(getItem(position));
    }
}
