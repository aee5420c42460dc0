package com.example.a9hifi.fragment;

import e.o.a.a.e.d_2;

import p.e_2;

public class EditTypeResponse extends d_2 {

    public final EditTypeListener editListener;

    public EditTypeResponse(EditTypeListener listener) {
        editListener = listener;
    }

    @Override
    public void a(String response, int id) {
        if (response.indexOf("成功") != -1) {
            // 响应修改成功
            ShopTypeFragment.getTypeList(editListener.fragment).get(editListener.position).title
                    = ShopTypeFragment.getNewTypeName(editListener.fragment);
            ShopTypeFragment.getAdapter(editListener.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void a(e_2 call, Exception e, int id) {

    }
}
