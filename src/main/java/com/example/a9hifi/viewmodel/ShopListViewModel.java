package com.example.a9hifi.viewmodel;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import com.example.a9hifi.model.ShopBean;
import com.example.a9hifi.model.StoreList;
import com.example.a9hifi.test.AbsViewModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.List;

import okhttp3.Response;

/**
 * Pages the list of all shops. A page is asked from get_data.ashx
 * (action shoplist) with count (page size) and sid (the last shop's sid, 0 for the first page) and
 * read as StoreList; a failed reply gives an empty page, which ends the list.
 */
public class ShopListViewModel extends AbsViewModel<ShopBean> {

    @NonNull
    @Override
    public DataSource createDataSource() {
        return new ShopDataSource();
    }

    /**
     * afterSid 0 asks for the first page. Any failure, or a missing field, gives an empty page.
     */
    private List<ShopBean> fetchPage(int afterSid, int count) {
        try {
            Response r = OkHttpUtils.post().url("https://api.audioshop.example/apk/get_data.ashx?action=shoplist")
                    .addParams("count", String.valueOf(count))
                    .addParams("sid", String.valueOf(afterSid))
                    .build().execute();
            if (r.isSuccessful()) {
                // The body can be read only once.
                StoreList list = new Gson().fromJson(r.body().string(), StoreList.class);
                if (list != null && list.result != null && list.result.shoplist != null) {
                    return list.result.shoplist;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /** Shops keyed by sid. */
    public class ShopDataSource extends ItemKeyedDataSource<Integer, ShopBean> {
        @NonNull
        @Override
        public Integer getKey(@NonNull ShopBean item) {
            // The next page is asked for after the last loaded shop's sid, so sid must be unique
            // per shop.
            return item.sid;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<ShopBean> callback) {
            // No position or total count is given, so the list grows as pages arrive.
            callback.onResult(fetchPage(0, params.requestedLoadSize));
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<ShopBean> callback) {
            // An empty page leaves nothing more to load after it.
            callback.onResult(fetchPage(params.key, params.requestedLoadSize));
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<ShopBean> callback) {
            // Nothing comes before the first page.
            callback.onResult(Collections.<ShopBean>emptyList());
        }
    }
}
