/*
 * Rows come from config by position. getItemViewType scans the registered classes in order and
 * uses the index of the first class the item is an instance of, so a registration's index is also
 * its view type. onCreateViewHolder builds the holder from the bridge at that index and runs
 * initView once. onBindViewHolder then binds the item and its position, and attach and detach
 * events are forwarded to the holder.
 */
package club.andnext.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.bridge.BridgeViewHolder;
import recycler.support.clazz.bridge.BridgeItem;
import recycler.support.clazz.config.ClazzConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a ClazzConfig whose rows are shown by the BridgeItem
 * registered for the item's class (the first registration that fits).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ClazzAdapter extends RecyclerView.Adapter<BridgeViewHolder> {
    public final Context context;
    public final ClazzConfig config;
    public final List<Class<?>> classes = new ArrayList<>();
    public final List<BridgeItem> bridges = new ArrayList<>();

    public ClazzAdapter(@NonNull Context context, @NonNull ClazzConfig config) {
        this.context = context;
        this.config = config;
    }

    public ClazzAdapter addBridge(@NonNull Class<?> clazz, @NonNull BridgeItem... items) {
        for (BridgeItem item : items) {
            // Several bridges for one class add one entry each, but only the first can ever be
            // chosen; likewise a supertype registered earlier hides a subtype's bridge.
            classes.add(clazz);
            bridges.add(item);
        }
        return this;
    }

    public Object getItem(int position) {
        return config.get(position);
    }

    @Override
    public int getItemCount() {
        return config.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isInstance(item)) return i;
        }
        // An item that no registered class fits, including null, throws here rather than being
        // shown.
        throw new IllegalStateException("no bridge for " + item);
    }

    @NonNull
    @Override
    public BridgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BridgeViewHolder holder = bridges.get(viewType).create(parent);
        holder.initView(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BridgeViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BridgeViewHolder holder) {
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BridgeViewHolder holder) {
        holder.onDetached();
    }
}
