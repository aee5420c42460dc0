/*
 * Feeds a paged list of shops into rows that show each shop's title and count, and opens the shop
 * screen when a row is tapped. The paging base class takes the diff callback through the
 * constructor and calls the data hooks here for data rows. Every data row reports view type 0 and
 * so uses one layout. Each holder keeps the bean it was last bound to, and its click handler sends
 * that bean to the shop activity.
 */
package com.example.a9hifi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.shopActivity;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.test.AbsPagedListAdpater;

public class shopListAdapter extends AbsPagedListAdpater<ShopBean,RecyclerView.ViewHolder> {
    public shopListAdapter() {
        super(diffCallback);
    }
    /**
     * This callback is shared by every instance, and items are matched by their sid field.
     */
    public static DiffUtil.ItemCallback<ShopBean> diffCallback = new DiffUtil.ItemCallback<ShopBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull ShopBean oldItem, @NonNull ShopBean newItem) {
            return oldItem.sid == newItem.sid;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ShopBean oldItem, @NonNull ShopBean newItem) {
            return oldItem.sid == newItem.sid;
        }
    };
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_shop,parent,false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateDataViewHolder only ever builds ShopViewHolder.
        ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
        shopViewHolder.bind(getItem(position));
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nameView;
        public TextView numView;
        public LinearLayout layout;
        public ShopBean shop;
        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.shop_name);
            numView = itemView.findViewById(R.id.shop_num);
            layout = itemView.findViewById(R.id.shop_linear_layout);
            // The click is wired once per holder. The target shop comes from the shop field set in
            // bind, so a recycled holder opens whichever shop it shows now.
            layout.setOnClickListener(this);
        }

        public void bind(ShopBean shopBean) {
            shop = shopBean;
            nameView.setText(shopBean.stitle);
            numView.setText(shopBean.snum);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(itemView.getContext(), shopActivity.class);
            // Despite the key name, the whole shop bean goes under "sid", so the receiving screen
            // has to read it as an object extra and not as an id.
            intent.putExtra("sid", shop);
            itemView.getContext().startActivity(intent);
        }
    }
}
