package com.example.a9hifi.fragment;

import e.o.a.a.e.d_2;

import p.e_2;

public class DeleteTypeResponse extends d_2 {
    public final DeleteTypeListener deleteListener;

    public DeleteTypeResponse(DeleteTypeListener listener) {
        deleteListener = listener;
    }

    @Override
    public void a(String response, int id) {
        if (response.indexOf("成功") != -1) {
            // 响应删除成功
            ShopTypeFragment.getTypeList(deleteListener.fragment).remove(deleteListener.position);
            ShopTypeFragment.getAdapter(deleteListener.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void a(e_2 call, Exception e, int id) {

    }
}
