/*
 * Shows a fixed List<ProductBean> with one shop_product row per product, each bound through
 * ProViewHolder. The list is held by reference, so after changing it the owner must call the
 * adapter's notify methods before RecyclerView sees the change.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.common.ProViewHolder;
import com.example.a9hifi.model.ProductBean;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProViewHolder> {

    public List<ProductBean> products;
    public ProductAdapter(List<ProductBean> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ProViewHolder holder, int position) {
        // The row order follows the list order directly.
        holder.bindProduct(products.get(position));
    }

    @NonNull
    @Override
    public ProViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View proView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_product, parent, false);
        return new ProViewHolder(proView, true);
    }



}
