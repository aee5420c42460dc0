/*
 * Lists products tied to the current user in a mode chosen by the type argument: type 1 is
 * favourites, and every other type uses the wish row layout. initView reads the type and the token
 * from UserSession. afterLoad then fetches the list through MemberDataViewModel and builds the
 * adapter over it. Rows open ProductDetail for a result, and a returned position drops that row.
 * In favourites mode a cancel button asks the view model to remove the item, and optResult drops
 * any row with the reported id. The products list is shared by the adapter and both removal paths.
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.ProductDetail;
import com.example.a9hifi.adapter.RecyclerAdapter;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.UserImageText;
import com.example.a9hifi.viewmodel.MemberDataViewModel;

import com.bumptech.glide.Glide;
import app.media.TitledValue;
import app.media.UserSession;
import app.util.HitCountFormatter;

import java.io.Serializable;
import java.util.List;

public class ProCollectFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private ProductAdapter adapter;
    /**
     * Defaults to favourites when the argument is missing; the adapter reads it to pick layouts
     * and view holders.
     */
    private int type = 1;
    private static final int TYPE_COLLECT = 1;
    private TextView titleView;
    /**
     * While this is true, each new product list gets a fresh adapter; otherwise the current
     * adapter is told its data changed.
     */
    private boolean rebuildAdapter = true;
    private MemberDataViewModel viewModel;
    private List<ProductBean> products;
    private static final int REQUEST_PROD = 1;
    private String token;

    public static ProCollectFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ProCollectFragment fragment = new ProCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        type = getArguments().getInt("type", 1);
        recyclerView = view.findViewById(R.id.recycler_jl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        titleView = view.findViewById(R.id.sc_title);
        // Types other than 1, 2 and 3 keep the layout's own title text.
        if (type == TYPE_COLLECT) {
            titleView.setText("器材收藏");
        } else if (type == 2) {
            titleView.setText("意向购买");
        } else if (type == 3) {
            titleView.setText("谁看过我");
        }
        emptyView = view.findViewById(R.id.empty);
        // The token is read once here and reused for the fetch and for removals.
        token = UserSession.getInstance().getToken();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_collect;
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        viewModel = ViewModelProviders.of(this).get(MemberDataViewModel.class);
        emptyView.showLoading();
        // Each emitted list replaces products, which is the list the adapter and both removal
        // paths work on.
        viewModel.fetchProductList(type, token).observe(this, new Observer<List<ProductBean>>() {
            @Override
            public void onChanged(List<ProductBean> productBeans) {
                products = productBeans;
                updateList();
            }
        });
        // For favourites, optResult carries the id of a removed favourite, whose row then leaves
        // the local list.
        if (type == TYPE_COLLECT) {
            viewModel.optResult.observe(this, new Observer<TitledValue>() {
                @Override
                public void onChanged(TitledValue value) {
                    // Walks backwards so that removing index k does not shift indexes still to be
                    // checked. Example: ids 5,7,5 with value 5 remove index 2, keep index 1, then
                    // remove index 0.
                    for (int k = products.size() - 1; k >= 0; k--) {
                        if (products.get(k).id == value.value) removeItem(k);
                    }
                }
            });
        }
    }

    private void updateList() {
        // A null or empty list shows the empty state and leaves any previous adapter in place.
        if (products == null || products.size() <= 0) {
            emptyView.showEmpty();
            return;
        }

        if (rebuildAdapter) {
            adapter = new ProductAdapter(products);
            RecyclerAdapter.ClickListenerAdapter<ProductBean> listener = new RecyclerAdapter.ClickListenerAdapter<ProductBean>() {
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder vh, ProductBean data) {
                    super.onItemClick(vh, data);
                    Intent intent = new Intent(getContext(), ProductDetail.class);
                    intent.putExtra("proid", data);
                    // An explicit null shop extra; the cast selects the Serializable overload of
                    // putExtra.
                    intent.putExtra("shop", (Serializable) null);
                    // The row's position comes back in the result, and onActivityResult removes
                    // that row.
                    intent.putExtra("position", vh.getAdapterPosition());
                    startActivityForResult(intent, REQUEST_PROD);
                }
            };
            adapter.setListener(listener);
            recyclerView.setAdapter(adapter);
            emptyView.showContent();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // Removes by object, meaning the first element equal to the one at position, then animates
        // that position away. The adapter holds this same list, so there is no copy to update.
        products.remove(products.get(position));
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs for any request code and result code: any result data carrying a position removes
        // that row.
        if (data != null) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                removeItem(position);
            }
        }
    }

    public class ProductAdapter extends RecyclerAdapter<ProductBean> {
        public ProductAdapter(List<ProductBean> products) {
            // Keeps the fragment's own list object, so changes to products show after a notify
            // call.
            this.data = products;
        }

        @Override
        public int getItemLayout(int viewType, ProductBean data) {
            // Favourites use the row layout with a cancel button; all other types use the wish
            // layout.
            if (type == TYPE_COLLECT) {
                return R.layout.lay_collect_product;
            } else {
                return R.layout.lay_wish_product;
            }
        }

        @Override
        public RecyclerAdapter.ViewHolder<ProductBean> createViewHolder(View view, int viewType) {
            if (type == TYPE_COLLECT) {
                return new CollectViewHolder(view);
            } else {
                return new WishViewHolder(view);
            }
        }
    }

    public class CollectViewHolder extends RecyclerAdapter.ViewHolder<ProductBean> implements View.OnClickListener {
        private ImageView productImage;
        private ImageView typeImage;
        private TextView titleView;
        private TextView cancelButton;
        private UserImageText userImageText;

        public CollectViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.jl_title);
            productImage = itemView.findViewById(R.id.jl_img1);
            typeImage = itemView.findViewById(R.id.type_img);
            userImageText = itemView.findViewById(R.id.user_img_text);
            cancelButton = itemView.findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void bindView(ProductBean product) {
            // Sets drawable level 2 when pnew equals the fixed label and level 1 otherwise. The
            // proImg.get(0) call below needs at least one image.
            int tag = product.pnew.equals("全新") ? 2 : 1;
            typeImage.getDrawable().setLevel(tag);
            titleView.setText(product.title);
            // Uses the first product image and loads a half-size thumbnail first.
            Glide.with(productImage).load(product.proImg.get(0).img).thumbnail(0.5f).into(productImage);
            userImageText.setUserInfo(product.headImg, product.uname, null, false);
        }

        @Override
        public void onClick(View v) {
            // A row being removed has no position (NO_POSITION) and takes no tap.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The id is read from products at the adapter position. The row is not removed here;
            // it leaves only through optResult in afterLoad or through removeItem.
            int id = products.get(position).id;
            if (v.getId() == R.id.cancel_btn) {
                viewModel.removeProduct(id, id, token);
            }
        }
    }

    public class WishViewHolder extends RecyclerAdapter.ViewHolder<ProductBean> implements View.OnClickListener {
        private ImageView productImage;
        private ImageView typeImage;
        private ImageView headImage;
        private TextView titleView;
        private TextView userName;
        private TextView wishTime;
        private TextView priceView;

        public WishViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.jl_title);
            productImage = itemView.findViewById(R.id.jl_img1);
            typeImage = itemView.findViewById(R.id.type_img);
            headImage = itemView.findViewById(R.id.user_img_head);
            wishTime = itemView.findViewById(R.id.wish_time);
            userName = itemView.findViewById(R.id.uname);
            priceView = itemView.findViewById(R.id.pro_price);
        }

        @Override
        public void bindView(ProductBean product) {
            int tag = product.pnew.equals("全新") ? 2 : 1;
            typeImage.getDrawable().setLevel(tag);
            titleView.setText(product.title);
            Glide.with(productImage).load(product.proImg.get(0).img).thumbnail(0.5f).into(productImage);
            Glide.with(headImage).load(product.headImg).into(headImage);
            userName.setText(product.uname);
            wishTime.setText(product.wishDate);
            // The price text is a currency sign followed by HitCountFormatter's formatting.
            priceView.setText("￥" + HitCountFormatter.formatPrice(product.price));
        }

        @Override
        public void onClick(View v) {

        }
    }
}
