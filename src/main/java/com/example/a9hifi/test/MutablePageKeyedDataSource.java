/*
 * A page-keyed paging source that serves one fixed list. The initial load returns the items list,
 * and loads before or after return empty pages. buildPagedList builds a PagedList over it that
 * fetches on the IO executor and notifies on the main thread.
 */
package com.example.a9hifi.test;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutablePageKeyedDataSource<Value> extends PageKeyedDataSource<Integer,Value> {
    public List<Value> items=new ArrayList<Value>();

    public PagedList<Value> buildPagedList(PagedList.Config config){
        return new PagedList.Builder<>(MutablePageKeyedDataSource.this,config)
                .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
                .build();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback callback) {
        // Null previous and next keys tell paging there is no page on either side, so the list
        // ends at items.
        callback.onResult(items,null,null);
    }

    @Override
    public void loadBefore(@NonNull LoadParams params, @NonNull LoadCallback callback) {
        callback.onResult(Collections.<Value>emptyList(),null);
    }

    @Override
    public void loadAfter(@NonNull LoadParams params, @NonNull PageKeyedDataSource.LoadCallback callback) {
        callback.onResult(Collections.<Value>emptyList(),null);
    }
}
