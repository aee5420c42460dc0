/*
 * Fills a grid card from a ProductBean, optionally together with a ShopBean, and opens
 * ProductDetail on click with both beans as extras. The click handler reads the product and shop
 * fields from the last bind call. bindProduct never touches shop, so shop keeps whatever an
 * earlier bind stored, possibly null. showUser, set at construction, decides whether the seller
 * line is filled or hidden. Only bindProduct sizes the picture to a square column and formats the
 * price.
 */
package com.example.a9hifi.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.ProductDetail;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.view.UserImageText;

import app.util.DisplayUtils2;
import app.util.HitCountFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ProViewHolder extends RecyclerView.ViewHolder {
    public ImageView picImage, handImage;
    public UserImageText userImageText;
    public TextView nameText, priceText;
    public ProductBean product;
    public ShopBean shop;
    public boolean showUser = true;
    public ProViewHolder(@NonNull View itemView, boolean showUser) {
        super(itemView);
        this.showUser = showUser;
        picImage = itemView.findViewById(R.id.pro_img);
        userImageText = itemView.findViewById(R.id.user_img_text);
        nameText = itemView.findViewById(R.id.pro_name);
        priceText = itemView.findViewById(R.id.pro_price);
        handImage = itemView.findViewById(R.id.pro_hand);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), ProductDetail.class);
                intent.putExtra("proid", product);
                intent.putExtra("shop", shop);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    public void bindProduct(ProductBean productBean){
        product = productBean;
        int margin = DisplayUtils2.dpToPx(7);
        // Column width is the screen width minus four 7dp margins, halved; e.g. with a 1080px
        // screen and dpToPx(7) giving 21, (1080 - 84) / 2 = 498, and the picture height is set to
        // match so the cell is square.
        int itemWidth = (DisplayUtils2.getScreenWidth()-margin*4)/2;
        picImage.getLayoutParams().height = itemWidth;

        // Only the first image is loaded, so proImg needs at least one entry or get(0) throws;
        // override asks Glide to decode at the cell size.
        RequestBuilder<Drawable> request = Glide.with(itemView.getContext())
                .load(productBean.proImg.get(0).img);
        request.override(itemWidth, itemWidth);
        request.into(picImage);

        if(showUser) {
            userImageText.setUserInfo(productBean.headImg, productBean.uname, productBean.vip, productBean.sj > 0);
        } else {
            // Nothing in this holder sets the view back to VISIBLE, so hiding depends on showUser
            // staying the same for the holder's life.
            userImageText.setVisibility(View.GONE);
        }
        nameText.setText(productBean.title);
        priceText.setText("￥"+ HitCountFormatter.formatPrice(productBean.price));
        String isNew = "全新";
        // Any pnew other than this exact "brand new" literal shows the used icon, and pnew must be
        // non-null.
        if(productBean.pnew.equals(isNew)){
            handImage.setImageResource(R.drawable.new_icon);
        } else {
            handImage.setImageResource(R.drawable.used_icon);
        }
    }
    public void bindProductWithShop(ProductBean productBean, ShopBean shopBean) {
        product = productBean;
        shop = shopBean;
        Glide.with(itemView.getContext())
                .load(product.proImg.get(0).img)
                .into(picImage);
        if(showUser) {
            // In shop mode the shop's avatar and title replace the product's seller fields, and
            // the last flag is always true.
            userImageText.setUserInfo(shopBean.headImg, shopBean.stitle, shopBean.vip, true);
        } else {
            userImageText.setVisibility(View.GONE);
        }
        nameText.setText(productBean.title);
        priceText.setText("￥"+productBean.price);
        String isNew = "全新";
        if(productBean.pnew.equals(isNew)){
            handImage.setImageResource(R.drawable.new_icon);
        } else {
            handImage.setImageResource(R.drawable.used_icon);
        }
    }
}
