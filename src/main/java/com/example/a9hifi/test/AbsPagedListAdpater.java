package com.example.a9hifi.test;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A PagedListAdapter with header views (addExtraView) above the data. Adapter
 * positions count the headers: getItem(position), getDataItemViewType(position) and
 * onBindDataViewHolder(holder, position) take adapter positions; getItemCount() = headers + data.
 */
public abstract class AbsPagedListAdpater<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH> {

    private static final int HEADER_TYPE_BASE = 100000;

    private final List<View> extraViews = new ArrayList<>();
    private final Map<RecyclerView.AdapterDataObserver, OffsetObserver> observers = new HashMap<>();

    protected AbsPagedListAdpater(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public void addExtraView(View view) {
        if (!extraViews.contains(view)) {
            extraViews.add(view);
            notifyDataSetChanged();
        }
    }

    public abstract int getDataItemViewType(int position);

    public abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return extraViews.size() + super.getItemCount();
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return super.getItem(position - extraViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < extraViews.size()) {
            return HEADER_TYPE_BASE + position;
        }
        return getDataItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int header = viewType - HEADER_TYPE_BASE;
        if (header >= 0 && header < extraViews.size()) {
            View view = extraViews.get(header);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return (VH) new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (position < extraViews.size()) {
            return;
        }
        onBindDataViewHolder(holder, position);
    }

    // The paged list reports its changes at data positions; observers get them shifted by the headers.
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        OffsetObserver offsetObserver = new OffsetObserver(observer);
        observers.put(observer, offsetObserver);
        super.registerAdapterDataObserver(offsetObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        OffsetObserver offsetObserver = observers.remove(observer);
        if (offsetObserver != null) {
            super.unregisterAdapterDataObserver(offsetObserver);
        }
    }

    private class OffsetObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver target;

        OffsetObserver(RecyclerView.AdapterDataObserver target) {
            this.target = target;
        }

        @Override
        public void onChanged() {
            target.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            target.onItemRangeChanged(positionStart + extraViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            target.onItemRangeChanged(positionStart + extraViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            target.onItemRangeInserted(positionStart + extraViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            target.onItemRangeRemoved(positionStart + extraViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            target.onItemRangeMoved(fromPosition + extraViews.size(), toPosition + extraViews.size(), itemCount);
        }
    }
}
