package com.example.a9hifi.test;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.util.ApiUrls;

/**
 * A view model holding one paged list. The list's DataSource comes from
 * createDataSource(); getDataSource() returns the one in use, and invalidating it reloads the list.
 */
public abstract class AbsViewModel<T> extends ViewModel {

    public PagedList.Config pagedListConfig;
    private DataSource dataSource;
    private LiveData<PagedList<T>> pagedList;

    public AbsViewModel() {
        pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(ApiUrls.pageSize)
                .setInitialLoadSizeHint(ApiUrls.pageSize)
                .setEnablePlaceholders(false)
                .build();
    }

    @NonNull
    public abstract DataSource createDataSource();

    public LiveData<PagedList<T>> getPagedList() {
        if (pagedList == null) {
            pagedList = new LivePagedListBuilder<Object, T>(factory, pagedListConfig).build();
        }
        return pagedList;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    private final DataSource.Factory<Object, T> factory = new DataSource.Factory<Object, T>() {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public DataSource<Object, T> create() {
            dataSource = createDataSource();
            return (DataSource<Object, T>) dataSource;
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }
}
