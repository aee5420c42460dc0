package com.example.a9hifi.test;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import com.example.a9hifi.model.HomeData;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.SearchBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.media.BannerStore;
import okhttp3.Response;

/**
 * The home feed. Pages of jllist (all types and members) keyed by the last
 * item's jupdatetime, as TestViewModel pages them; each reply's hot searches are kept in searches and
 * its banners go to the banner cache. loadNextPage fetches one more page off the main thread and
 * answers on it.
 */
public class HomeViewModel extends AbsViewModel<JlListBean> {
    public List<SearchBean> searches;
    public int loadedCount = 0;

    /** The same list as getPagedList(). */
    public LiveData<PagedList<JlListBean>> getPagedListLiveData() {
        return getPagedList();
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        return new HomeDataSource();
    }

    @SuppressLint("RestrictedApi")
    public void loadNextPage(final String date, final ItemKeyedDataSource.LoadCallback<JlListBean> callback) {
        ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<JlListBean> page = fetchPage(date, pagedListConfig.pageSize);
                ArchTaskExecutor.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(page);
                    }
                });
            }
        });
    }

    private List<JlListBean> fetchPage(String date, int count) {
        try {
            Response r = OkHttpUtils.post().url("https://api.store.example/apk/get_data.ashx?action=jllist")
                    .addParams("count", String.valueOf(count))
                    .addParams("oldCount", String.valueOf(loadedCount))
                    .addParams("tid", "0")
                    .addParams("date", date)
                    .addParams("uid", "0")
                    .addParams("text", "")
                    .build().execute();
            HomeData homeData = new Gson().fromJson(r.body().string(), HomeData.class);
            if (homeData.result.search != null) {
                searches = homeData.result.search;
            }
            if (homeData.result.banner != null) {
                BannerStore.saveBanners(homeData.result.banner);
            }
            loadedCount += homeData.result.jlList.size();
            return homeData.result.jlList;
        } catch (IOException e) {
            e.printStackTrace();
            // A network error delivers an empty page, and that ends further loading.
            return Collections.emptyList();
        }
    }

    public class HomeDataSource extends ItemKeyedDataSource<String, JlListBean> {

        @NonNull
        @Override
        public String getKey(@NonNull JlListBean item) {
            return item.jupdatetime;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<JlListBean> callback) {
            loadedCount = 0;
            callback.onResult(fetchPage("", params.requestedLoadSize));
        }

        @Override
        public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<JlListBean> callback) {
            callback.onResult(fetchPage(params.key, params.requestedLoadSize));
        }

        @Override
        public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<JlListBean> callback) {
            callback.onResult(Collections.<JlListBean>emptyList());
        }
    }
}
