/*
 * Pages the user's message list for the Paging library. setToken must be called before the data
 * source loads or markAsRead runs. Each load of MessageDataSource calls fetchPage with the running
 * item count as its offset, and the size of the returned page gives the next key.
 */
package com.example.a9hifi.viewmodel;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.example.a9hifi.model.JLMessage;
import com.example.a9hifi.model.JLMessageList;
import com.example.a9hifi.test.AbsViewModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.List;

import app.util.ApiUrls;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The paged inbox of one user, by token. A page is asked from
 * ApiUrls.messageUrl (action jlmessage) with count (page size) and oldCount (items already loaded)
 * and read as JLMessageList; a failed or empty reply gives an empty page, which ends the list.
 */
public class JLMessageViewModel extends AbsViewModel<JLMessage> {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        return new MessageDataSource();
    }

    /** Tells the server that every message of this user has been read. */
    public void markAsRead() {
        OkHttpUtils.post().url(ApiUrls.messageUrl)
                .addParams("action", "readall")
                .addParams("token", token)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * execute() with no callback blocks, so fetchPage waits for the reply on the thread that
     * called it, and the paging loads call it directly.
     */
    private List<JLMessage> fetchPage(int oldCount, int count) {
        try {
            Response r = OkHttpUtils.post().url(ApiUrls.messageUrl)
                    .addParams("action", "jlmessage")
                    .addParams("token", token)
                    .addParams("count", String.valueOf(count))
                    .addParams("oldCount", String.valueOf(oldCount))
                    .build().execute();
            if (r.isSuccessful()) {
                // Every failure falls through to the empty list: a non-success status, a network
                // or parse exception, or a reply without result.message. The data source treats
                // that empty list as the end.
                JLMessageList list = new Gson().fromJson(r.body().string(), JLMessageList.class);
                if (list != null && list.result != null && list.result.message != null) {
                    return list.result.message;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /** Keyed by the number of items loaded so far. */
    public class MessageDataSource extends PageKeyedDataSource<Integer, JLMessage> {
        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, JLMessage> callback) {
            List<JLMessage> page = fetchPage(0, params.requestedLoadSize);
            // With a requested size of 30 and 20 items returned, the next key is 20 and there is
            // no previous key. An empty first page gives no next key, so nothing more is loaded.
            callback.onResult(page, null, page.isEmpty() ? null : page.size());
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, JLMessage> callback) {
            List<JLMessage> page = fetchPage(params.key, params.requestedLoadSize);
            // The keys add up: key 20 with 10 more items gives 30, and an empty page ends the
            // list.
            callback.onResult(page, page.isEmpty() ? null : params.key + page.size());
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, JLMessage> callback) {
            // Loading backwards never starts, because loadInitial gives no previous key; this
            // method returns an empty page in any case.
            callback.onResult(Collections.<JLMessage>emptyList(), null);
        }
    }
}
