/*
 * Shows one product's detail page and lets the user collect it or add it to a wish list.
 * newInstance packs the product, an optional shop and a list position into the arguments. initView
 * binds the views and wires the clicks, and afterLoad reads the arguments and calls
 * loadCollectStatus, so the views must already be bound when afterLoad runs. loadCollectStatus
 * asks the server whether the product is collected, then bindProduct fills the page. The collected
 * flag is shared by the status load and the collect toggle, and the toggle picks "add" or "del"
 * from it.
 */
package com.example.a9hifi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.LoginActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.shopActivity;
import com.example.a9hifi.adapter.jlImgAdapter2;
import com.example.a9hifi.model.ProductBean;
import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.CloseView;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.UserImageText;

import app.media.TypeListListener;
import app.media.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;

import okhttp3.Call;

public class ProdetailFragment extends BaseFragment {

    /**
     * Read from the "proid" argument in afterLoad; every click handler and bindProduct read it, so
     * none of them may run before afterLoad.
     */
    private ProductBean product;
    private EmptyView emptyView;
    private ImageView collectImage;
    private TextView collectText;
    private TextView priceText;
    private UserImageText userImageText;
    private TextView handText;
    private TextView titleText;
    private TextView contentText;
    private TextView postText;
    private CardView cardView;
    private LinearLayout scLayout;
    private RecyclerView photoList;
    /**
     * Set true only when the status check returns "1", and flipped by the toggle only after a
     * successful response; it picks the request type "add" or "del".
     */
    private boolean collected = false;//是否已经收藏
    private int productId;//产品id
    private Button wishButton;
    private CloseView closeView;
    /**
     * Overwritten in afterLoad with the caller's list position; it is handed to closeView only
     * when the user un-collects.
     */
    private int position = -1;
    /**
     * Set in bindProduct: true when a shop argument was given, otherwise true only when product.sj
     * is above 0.
     */
    private boolean hasShop = false;//是否有店铺

    private TypeListListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement TypeListListener leaves the listener null.
        if (context instanceof TypeListListener) {
            listener = (TypeListListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Guests skip the request and go straight to bindProduct, so collected stays false. For
     * logged-in users the request uses type=get, and both its success and error paths end in
     * bindProduct, so the loading state is always replaced by content.
     */
    private void loadCollectStatus() {
        if (UserSession.getInstance().isLoggedIn()) {
            emptyView.showLoading();
            productId = product.id;
            OkHttpUtils.get().url("https://api.shop.example/apk/user.ashx?action=scpro&token="
                    + UserSession.getInstance().getToken() + "&type=get&pid=" + productId).build()
                    .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // The response can arrive after the fragment is detached, and getResources or
                    // the view updates would then fail; the guard drops the late result.
                    if (!isAdded()) return;
                    bindProduct();
                }

                @Override
                public void onResponse(String status, int i) {
                    if (!isAdded()) return;
                    // Only the exact body "1" marks the product collected; any other body, such as
                    // "0", leaves the white icon and collected false.
                    if (status.equals("1")) {
                        collected = true;
                        collectImage.setImageResource(R.drawable.icon_shoucang_y);
                        collectText.setTextColor(getResources().getColor(R.color.shoucang, null));
                    }
                    bindProduct();
                }
            });
        } else {
            bindProduct();
        }
    }

    /**
     * Starts LoginActivity for a result under request code 200.
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 200);
    }

    /**
     * Fills the views from product. A shop passed as an argument takes priority over the product's
     * own seller fields for the header.
     */
    private void bindProduct() {
        emptyView.showContent();
        ShopBean shopBean = (ShopBean) getArguments().getSerializable("shop");
        priceText.setText("￥" + product.price);

        if (shopBean == null) {
            // Example: with no shop argument and product.sj = 0, hasShop is false and the header
            // gets the uploader's head image and name with its last flag false.
            hasShop = product.sj > 0;
            userImageText.setUserInfo(product.headImg, product.uname, product.vip, product.sj > 0);
        } else {
            hasShop = true;
            userImageText.setUserInfo(shopBean.headImg, shopBean.stitle, shopBean.vip, true);
        }
        handText.setText(product.pnew);
        postText.setText(product.post);
        titleText.setText(product.title);
        // Empty or null content hides the whole card rather than showing a blank text box.
        if (!TextUtils.isEmpty(product.content)) {
            contentText.setText(product.content);
        } else {
            cardView.setVisibility(View.GONE);
        }

        // Tapping an image opens PhotoViewActivity with the tapped index and the full URL list.
        // The Serializable cast needs proImg's runtime list type to be serializable.
        jlImgAdapter2 adapter = new jlImgAdapter2(product.proImg, getContext());
        adapter.setListener(new jlImgAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("urls", (Serializable) product.proImg);
                getActivity().startActivity(intent);
            }
        });
        photoList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turning off nested scrolling makes the image list scroll with the outer page instead of
        // on its own.
        photoList.setNestedScrollingEnabled(false);
        photoList.setAdapter(adapter);
    }

    /**
     * Builds a minimal ShopBean from the product's seller fields, with sid taken from product.sj
     * and proNum fixed at "0", then opens the shop page.
     */
    private void startShop() {
        ShopBean shopBean = new ShopBean();
        shopBean.uid = product.uid;
        shopBean.sid = product.sj;
        shopBean.headImg = product.headImg;
        shopBean.proNum = "0";
        shopBean.vip = product.vip;
        shopBean.stitle = product.uname;
        shopActivity.launch(getContext(), shopBean);
    }

    /**
     * Runs after initView has bound the views; it must set product before loadCollectStatus, which
     * reads product.id.
     */
    @Override
    public void afterLoad() {
        super.afterLoad();
        Bundle bundle = getArguments();
        product = (ProductBean) bundle.getSerializable("proid");
        position = bundle.getInt("position");
        loadCollectStatus();
    }

    /**
     * shopBean may be null; bindProduct then falls back to the product's uploader fields.
     */
    public static Fragment newInstance(ProductBean productBean, ShopBean shopBean, int position) {
        Fragment fragment = new ProdetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("proid", productBean);
        bundle.putSerializable("shop", shopBean);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = view.findViewById(R.id.empty);
        collectText = view.findViewById(R.id.text_view);
        cardView = view.findViewById(R.id.card_view);
        setCallback(emptyView);

        priceText = view.findViewById(R.id.pro_price);
        userImageText = view.findViewById(R.id.user_img_text);
        // Tapping either the head image or the name opens the seller's shop.
        userImageText.setmImgTextClick(new UserImageText.ClickListener() {
            @Override
            public void onHeadClick() {
                startShop();
            }

            @Override
            public void onNameClick() {
                startShop();
            }
        });

        handText = view.findViewById(R.id.pro_hand_text);
        titleText = view.findViewById(R.id.pro_title);
        contentText = view.findViewById(R.id.pro_content);
        postText = view.findViewById(R.id.pro_post);
        wishButton = view.findViewById(R.id.wish_btn);
        wishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. Logged-in users send action=wish with sid=0 for this
                // product, and neither outcome changes the UI.
                if (!UserSession.getInstance().isLoggedIn()) {
                    UserSession.getInstance().startLoginActivity(getActivity());
                } else {
                    OkHttpUtils.get().url("https://api.shop.example/apk/user.ashx?action=wish&token="
                            + UserSession.getInstance().getToken() + "&sid=0&pid=" + product.id).build()
                            .execute(new StringCallback() {
                        @Override
                        public void onResponse(String status, int i) {

                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }
                    });
                }
            }
        });

        collectImage = view.findViewById(R.id.sc_img);
        scLayout = view.findViewById(R.id.sc_lay);
        scLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest tap observes the User stream from requireLogin, with the activity as
                // lifecycle owner. Each emitted user reloads the collect status, so after login
                // the icon shows the server's state instead of toggling straight away.
                if (!UserSession.getInstance().isLoggedIn()) {
                    UserSession.getInstance().requireLogin(getActivity()).observe(
                            getActivity(), new Observer<User>() {
                        @Override
                        public void onChanged(User user) {
                            loadCollectStatus();
                        }
                    });
                } else {
                    // VibrationEffect exists only from API 26, which is above N_MR1, so older
                    // devices use the plain vibrate(long) call; both give a 50 ms pulse.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(VibrationEffect.createOneShot(50,
                                VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(50);
                    }
                    String type = "add";
                    // Un-collecting hands the list position to closeView so the caller can drop
                    // that row.
                    if (collected) {
                        type = "del";
                        closeView.setPosition(position);
                    } else {
                        // Re-collecting clears the position set by an earlier un-collect, so closing
                        // keeps a collected row in the caller's list.
                        closeView.setPosition(-1);
                    }
                    // Any successful response flips collected and the icon, whatever the body
                    // says. An error shows a toast and leaves the state unchanged, so the next tap
                    // sends the same type again.
                    OkHttpUtils.get().url("https://api.shop.example/apk/user.ashx?action=scpro&token="
                            + UserSession.getInstance().getToken() + "&type=" + type + "&pid=" + product.id).build()
                            .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String status, int i) {
                            if (!isAdded()) return;
                            if (collected) {
                                collected = false;
                                collectImage.setImageResource(R.drawable.icon_shoucang_w);
                                collectText.setTextColor(Color.WHITE);
                            } else {
                                collected = true;
                                collectImage.setImageResource(R.drawable.icon_shoucang_y);
                                collectText.setTextColor(getResources().getColor(R.color.shoucang, null));
                            }
                        }
                    });
                }
            }
        });
        photoList = view.findViewById(R.id.photo_list);
        // closeView is looked up after the collect handler that uses it is created; this works
        // because the handler reads it only when tapped.
        closeView = view.findViewById(R.id.close_view);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lay_product_detail;
    }
}
