/*
 * Positive-button callback of the delete-category dialog. It posts the shop id, the category id
 * and the current user's uid to the server's delete-type action. The reply goes to a
 * DeleteTypeResponse that keeps this listener, so the reply can reach the same fragment and
 * position.
 */
package com.example.a9hifi.fragment;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;
import app.media.UserSession;
import com.zhy.http.okhttp.OkHttpUtils;

public class DeleteTypeListener implements MaterialDialog.SingleButtonCallback {
    public final ShopTypeFragment fragment;
    public final int position;

    public DeleteTypeListener(ShopTypeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The position is an index into the fragment's typeList. It is read here to get the id and
        // read again when the reply arrives, so the list must not shift in between.
        OkHttpUtils
                .post()
                .url("https://api.shop-service.example/store_opt.ashx?action=deltype&type=1")
                .addParams("sid", String.valueOf(ShopTypeFragment.getShopId(fragment)))
                .addParams("id", String.valueOf(ShopTypeFragment.getTypeList(fragment).get(position).id))
                .addParams("uid", String.valueOf(UserSession.getInstance().getUser().uid))
                .build()
                .execute(new DeleteTypeResponse(this));
    }
}
