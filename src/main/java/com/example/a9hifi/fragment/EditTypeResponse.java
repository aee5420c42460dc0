/*
 * Applies a confirmed rename. When the reply contains the success word, it copies the fragment's
 * stored newTypeName into the title of the entry at the listener's position and redraws the list;
 * other replies and errors change nothing.
 */
package com.example.a9hifi.fragment;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class EditTypeResponse extends StringCallback {

    public final EditTypeListener editListener;

    public EditTypeResponse(EditTypeListener listener) {
        editListener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        if (response.indexOf("成功") != -1) {
            // 响应修改成功
            ShopTypeFragment.getTypeList(editListener.fragment).get(editListener.position).title
                    = ShopTypeFragment.getNewTypeName(editListener.fragment);
            ShopTypeFragment.getAdapter(editListener.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
