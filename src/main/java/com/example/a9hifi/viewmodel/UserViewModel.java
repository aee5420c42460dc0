package com.example.a9hifi.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.a9hifi.model.UserPxCount;
import com.google.gson.Gson;

import e.o.a.a.b_2;
import e.o.a.a.e.d_2;

import p.e_2;

/**
 * Loads count data for one user; set userId before calling getPxCount.
 */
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
        // userId defaults to 0 when setUserId was never called.
        String url = "http://api.musicstore.example/apk/get_data.ashx?action=userpxcount&uid=" + userId;

        b_2.d().a(url).a().b(new d_2() {
            @Override
            public void a(e_2 call, Exception e, int i) {

            }

            @Override
            public void a(String s, int i) {
                // Only replies containing "fb_video" are parsed; any other reply leaves pxCount
                // unchanged.
                if (s.indexOf("fb_video") != -1) {
                    UserPxCount bean = new Gson().fromJson(s, UserPxCount.class);
                    pxCount.postValue(bean);
                }
            }
        });
    }
}
