/*
 * Lays out a product detail screen in a RecyclerView. Row 0 is inflated from
 * lay_product_detail_header and filled from the ProductBean, and every later row inflates
 * layout_jl_image. The type chosen by position decides both which layout is inflated and whether
 * onBindViewHolder has anything to bind.
 */
package com.example.a9hifi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.view.UserImageText;

/**
 * Product detail list with one header row followed by one row per product image; only the header
 * is bound.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * proImg must be non-null, since its size sets the row count.
     */
    public ProductBean product;

    public ProductDetailAdapter(ProductBean product) {
        this.product = product;
    }

    @Override
    public int getItemCount() {
        // Gives one row per entry of proImg plus the header, e.g. 3 images give 4 rows, and an
        // empty list still gives the header row.
        return product.proImg.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1, the header; every other position gets type 2.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 2 holders are not ProductDetailViewHolder, so they pass through with nothing bound.
        if(holder instanceof ProductDetailViewHolder) {
            ProductDetailViewHolder viewHolder = (ProductDetailViewHolder) holder;
            viewHolder.bind(product);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_product_detail_header, parent, false);
            return new ProductDetailViewHolder(headerView);
        }
        // Type 2 rows get a plain holder around the picture row layout.
        View imageRowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_jl_image, parent, false);
        return new RecyclerView.ViewHolder(imageRowView) {};
    }

    public class ProductDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public UserImageText userImageText;
        public TextView handText;
        public TextView postText;
        public TextView titleText;
        public TextView contentText;
        public ProductDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.pro_price);
            userImageText = itemView.findViewById(R.id.user_img_text);
            handText = itemView.findViewById(R.id.pro_hand_text);
            titleText = itemView.findViewById(R.id.pro_title);
            contentText = itemView.findViewById(R.id.pro_content);
            postText = itemView.findViewById(R.id.pro_post);
        }

        public void bind(ProductBean product) {
            // The price is shown after a yuan sign, e.g. 1200 displays as ￥1200.
            priceText.setText("￥" + product.price);
            // sj becomes a flag that is true only when it is greater than zero.
            userImageText.setUserInfo(product.headImg, product.uname, product.vip, product.sj > 0);
            handText.setText(product.pnew);
            postText.setText(product.post);
            titleText.setText(product.title);
            contentText.setText(product.content);
        }
    }

    public class ProductHeaderViewHolder extends RecyclerView.ViewHolder {

        public ProductHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
