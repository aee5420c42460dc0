/*
 * Base view holder that subclasses complete with a layout id, view setup and binding. It can also
 * fetch its own bound item back from the RecyclerView's adapter, when that adapter is a
 * ClazzAdapter.
 */
package club.andnext.recyclerview.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.adapter.ClazzAdapter;

import java.util.List;

@SuppressWarnings("unused")
public abstract class BridgeViewHolder<T> extends RecyclerView.ViewHolder {

  public static final int DEFAULT_VALUE = 0;

  @Keep
  public BridgeViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void initView(@NonNull View itemView);

  public abstract int getLayoutId();

  public abstract void bind(T item, int position);

  public Context getContext() {
    return itemView.getContext();
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public T getItem() {
    // Returns null when the holder has no adapter position (negative), is not inside a
    // RecyclerView, or sits under another adapter type. The cast to T is unchecked.
    int position = getAdapterPosition();
    if (position < 0) return null;

    ViewParent parent = itemView.getParent();
    if (parent instanceof RecyclerView) {
      RecyclerView.Adapter adapter = ((RecyclerView) parent).getAdapter();
      if (adapter instanceof ClazzAdapter) {
        return (T) ((ClazzAdapter) adapter).getItem(position);
      }
    }

    return null;
  }

  public void onAttached() {
  }

  public void onDetached() {
  }

  /**
   * By default the payloads are ignored and a full bind is done.
   */
  public void bindWithPayloads(T item, int position, @NonNull List payloads) {
    bind(item, position);
  }
}
