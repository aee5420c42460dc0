/*
 * Loads a shop's home-page data over HTTP and exposes it as LiveData. getHomeData stores the first
 * ShopBean it is given, creates the LiveData once and starts a fetch on every call.
 * refreshHomeData fetches again, but only after that first call. Each fetch builds a query from
 * the shop's sid and uid plus typeId and content, parses the reply with Gson, and posts the result
 * only when it parsed to an object whose result is non-null.
 */
package com.example.a9hifi.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.ShopHomeData;
import com.google.gson.Gson;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShopViewModel extends ViewModel {

    public MutableLiveData<ShopHomeData> homeData;
    public ShopBean shopBean;

    /**
     * Later calls ignore their shopBean argument, because shopBean is only assigned while homeData
     * is still null; each call still fetches with its own typeId and content.
     */
    public MutableLiveData<ShopHomeData> getHomeData(ShopBean shopBean, int typeId, String content){
        if (homeData == null) {
            this.shopBean = shopBean;
            homeData = new MutableLiveData<>();
        }

        fetchHomeData(typeId, content);

        return homeData;
    }
    private void fetchHomeData(int typeId, String content){
        String url = "https://api.musicstore.example/store_opt.ashx?action=shophomedata&sid=" + shopBean.sid + "&mid=" + shopBean.uid + "&typeid=" + typeId + "&content=" + content;
        // 异步
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                ShopHomeData bean = new Gson().fromJson(s, ShopHomeData.class);

                // A reply that does not parse into a result leaves the last posted value as it
                // was.
                if (bean != null) {
                    if (bean.result != null) {
                        homeData.postValue(bean);
                    }
                }
            }
        });
    }
    /**
     * Does nothing before getHomeData has run, since a fetch needs shopBean and homeData to be
     * set.
     */
    public void refreshHomeData(int typeId, String content) {
        if (homeData != null) {
            fetchHomeData( typeId, content);
        }
    }
}
