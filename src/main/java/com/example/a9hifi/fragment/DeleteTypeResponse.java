/*
 * Handles the server's reply to a category delete. When the reply text contains the success word,
 * it removes the entry at the listener's position from the fragment's list and redraws the list;
 * any other reply, or an error, leaves the list unchanged.
 */
package com.example.a9hifi.fragment;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DeleteTypeResponse extends StringCallback {
    public final DeleteTypeListener deleteListener;

    public DeleteTypeResponse(DeleteTypeListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        if (response.indexOf("成功") != -1) {
            // 响应删除成功
            ShopTypeFragment.getTypeList(deleteListener.fragment).remove(deleteListener.position);
            // A full refresh is used because removing an entry shifts every later row up by one.
            ShopTypeFragment.getAdapter(deleteListener.fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
