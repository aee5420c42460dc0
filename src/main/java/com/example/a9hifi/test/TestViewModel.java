/*
 * Loads post pages from the store API for a paged list. JlDataSource's loads go through loadPage
 * to fetchPage. fetchPage posts the filters (type id, search text, user id), the requested count,
 * the key date and loadedCount, then hands the parsed post list to the paging callback. A null
 * result, an unsuccessful reply and an IOException each hand back an empty list. loadInitial
 * resets loadedCount before the first request and each successful page adds its size, so the date
 * key and loadedCount together tell the server where the next page starts.
 */
package com.example.a9hifi.test;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import com.example.a9hifi.model.HomeData;
import com.example.a9hifi.model.JlListBean;
import com.google.gson.Gson;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Response;

public class TestViewModel extends AbsViewModel<JlListBean> {
    /**
     * Running total of items received, sent as oldCount so the server knows how many came before;
     * the first page starts it again from 0.
     */
    public int loadedCount = 0;
    /**
     * These filters are read on every request, so changes apply to the next load.
     */
    public int typeId = 0;
    public String searchText = "";
    public int userId = 0;

    /**
     * Runs the request on the calling thread.
     */
    public static  void loadPage(TestViewModel model, String date,  int count,ItemKeyedDataSource.LoadCallback callback){
        model.fetchPage(date,count,callback);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        return new JlDataSource();
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    private void fetchPage(String date, int count, ItemKeyedDataSource.LoadCallback<JlListBean> callback) {
        try {

            Response r = OkHttpUtils.post().url("https://api.store.example/apk/get_data.ashx?action=jllist")
                    .addParams("count", String.valueOf(count))
                    .addParams("oldCount", String.valueOf(loadedCount))
                    .addParams("tid", String.valueOf(typeId))
                    .addParams("date", date)
                    .addParams("uid", String.valueOf(userId))
                    .addParams("text", searchText)
                    .build().execute();
            if (r.isSuccessful()) {
                String responseData = r.body().string();

                HomeData homeData = new Gson().fromJson(responseData, HomeData.class);
                if (homeData.result == null || homeData.result.jlList == null) {
                    // An error reply without a post list ends the load with an empty page.
                    callback.onResult(Collections.<JlListBean>emptyList());
                    return;
                }

                // Example: a first page of 10 posts moves loadedCount from 0 to 10, so the next
                // request sends oldCount 10.
                callback.onResult(homeData.result.jlList);
                // Counted after the callback.
                loadedCount+=homeData.result.jlList.size();
            } else {
                // A failed reply ends the load with an empty page.
                callback.onResult(Collections.<JlListBean>emptyList());
            }


        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(Collections.<JlListBean>emptyList());
        }
    }

    /**
     * Keys each post by jupdatetime, so loadAfter sends the last loaded item's update time as the
     * date. Nothing is ever loaded before the first item.
     */
    public class JlDataSource extends ItemKeyedDataSource<String, JlListBean> {

        @NonNull
        @Override
        public String getKey(@NonNull JlListBean item) {
            return item.jupdatetime;
        }

        @Override
        public void loadInitial(@NonNull ItemKeyedDataSource.LoadInitialParams<String> params, @NonNull ItemKeyedDataSource.LoadInitialCallback<JlListBean> callback) {
            // An empty date marks the first page; nothing has been loaded before it.
            loadedCount = 0;
            // The initial load asks for params.requestedLoadSize, which may differ from the size
            // of later pages.
            loadPage(TestViewModel.this, "", params.requestedLoadSize, callback);

        }

        @Override
        public void loadAfter(@NonNull ItemKeyedDataSource.LoadParams<String> params, @NonNull ItemKeyedDataSource.LoadCallback<JlListBean> callback) {
            loadPage(TestViewModel.this, params.key, params.requestedLoadSize, callback);
        }

        @Override
        public void loadBefore(@NonNull ItemKeyedDataSource.LoadParams<String> params, @NonNull ItemKeyedDataSource.LoadCallback<JlListBean> callback) {
            callback.onResult(Collections.<JlListBean>emptyList());
        }
    }
}
