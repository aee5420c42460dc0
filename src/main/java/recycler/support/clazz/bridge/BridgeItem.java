package recycler.support.clazz.bridge;

import android.view.ViewGroup;

import club.andnext.recyclerview.bridge.BridgeViewHolder;

/**
 * Makes the holder that shows one kind of item in a ClazzAdapter.
 */
public interface BridgeItem {
    BridgeViewHolder<?> create(ViewGroup parent);
}
