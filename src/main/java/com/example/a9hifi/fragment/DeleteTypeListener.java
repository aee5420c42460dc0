package com.example.a9hifi.fragment;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;

import e.a.a.e_2;
import app.media.UserSession;
import e.o.a.a.b_2;

public class DeleteTypeListener implements e_2.n_2 {
    public final ShopTypeFragment fragment;
    public final int position;

    public DeleteTypeListener(ShopTypeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void a(@NonNull e_2 dialog, @NonNull DialogAction which) {
        b_2
                .h()
                .a("http://api.shop-service.example/store_opt.ashx?action=deltype&type=1")
                .a("sid", String.valueOf(ShopTypeFragment.getShopId(fragment)))
                .a("id", String.valueOf(ShopTypeFragment.getTypeList(fragment).get(position).id))
                .a("uid", String.valueOf(UserSession.getInstance().getUser().uid))
                .a()
                .b(new DeleteTypeResponse(this));
    }
}
