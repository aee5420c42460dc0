/*
 * An item-keyed paging source whose first page is whatever the public items list holds when the
 * initial load runs. Later pages are passed on to the optional delegate source, and loading before
 * the first item returns an empty page. buildPagedList wraps this source in a PagedList that
 * fetches on the IO executor and notifies on the main thread, so items should hold the first page
 * before it is called.
 */
package com.example.a9hifi.test;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.ItemKeyedDataSource;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MutableItemKeyedDataSource<key,value> extends ItemKeyedDataSource<key,value> {
    public  List<value> items=new ArrayList<value>();
    public ItemKeyedDataSource delegate;


    public MutableItemKeyedDataSource(ItemKeyedDataSource delegate) {
        this.delegate=delegate;
    }
    public PagedList<value> buildPagedList(PagedList.Config config){
        return new PagedList.Builder<>(MutableItemKeyedDataSource.this,config)
                .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
                .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
                .build();
    }

    @Override
    public void loadAfter(@NonNull LoadParams<key> params, @NonNull LoadCallback<value> callback) {
        // With no delegate the callback is not called, so no page after the initial one arrives.
        if(delegate!=null) delegate.loadAfter(params,callback);
    }

    @Override
    public void loadBefore(@NonNull LoadParams<key> params, @NonNull LoadCallback<value> callback) {
        callback.onResult(Collections.<value>emptyList());
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<key> params, @NonNull LoadInitialCallback<value> callback) {
        callback.onResult(items);
    }

    /**
     * The key returned here is what paging hands back as params.key when asking for the items
     * after this one.
     */
    @NonNull
    @Override
    public abstract  key  getKey(@NonNull value item) ;
}
