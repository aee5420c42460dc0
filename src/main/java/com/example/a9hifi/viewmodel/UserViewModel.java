/*
 * Fetches per-user count data and exposes it through one LiveData that lives as long as the
 * ViewModel. The request uses whatever userId holds, so callers should call setUserId before
 * getPxCount; otherwise the default id 0 is sent. Each getPxCount call starts a new request and
 * returns the same LiveData, which updates when the reply arrives.
 */
package com.example.a9hifi.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.a9hifi.model.UserPxCount;
import com.google.gson.Gson;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserViewModel extends ViewModel {

    public int userId;
    public MutableLiveData<UserPxCount> pxCount = new MutableLiveData<>();

    public void setUserId(int id){
        userId = id;
    }
    public MutableLiveData<UserPxCount> getPxCount() {
        fetchPxCount();

        return pxCount;
    }


    private void fetchPxCount() {
        String url = "https://api.musicstore.example/apk/get_data.ashx?action=userpxcount&uid=" + userId;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                // Only a reply containing the text fb_video is parsed and posted; any other body
                // leaves the current value unchanged.
                if (s.indexOf("fb_video") != -1) {
                    UserPxCount bean = new Gson().fromJson(s, UserPxCount.class);
                    pxCount.postValue(bean);
                }
            }
        });
    }
}
