/*
 * Positive-button callback of the rename dialog. It takes the text typed in the dialog and posts
 * the new name, the shop id and the category id to the server's edit-type action, then hands the
 * reply to an EditTypeResponse that holds this listener.
 */
package com.example.a9hifi.fragment;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class EditTypeListener implements MaterialDialog.SingleButtonCallback {
    public final ShopTypeFragment fragment;
    public final int position;

    public EditTypeListener(ShopTypeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The new name is stored on the fragment instead of a local variable, because
        // EditTypeResponse reads it back from there after the server confirms. It is read from the
        // input field at click time, so the value does not depend on the dialog's onInput callback
        // having run.
        ShopTypeFragment.setNewTypeName(fragment, dialog.getInputEditText().getText().toString());
        OkHttpUtils
                .post()
                .url("https://api.shop-service.example/store_opt.ashx?action=edittype&type=1")
                .addParams("name", ShopTypeFragment.getNewTypeName(fragment))
                .addParams("sid", String.valueOf(ShopTypeFragment.getShopId(fragment)))
                .addParams("id", String.valueOf(ShopTypeFragment.getTypeList(fragment).get(position).id))
                .build()
                .execute(new EditTypeResponse(this));
    }
}
