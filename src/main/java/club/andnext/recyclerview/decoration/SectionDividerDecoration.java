/*
 * Lets each row decide its own divider inset and whether its inset divider is drawn, by asking
 * holders that implement SectionCallback. Holders without an adapter position, or without the
 * interface, fall back to the parent's fixed itemOffset and its rule of always drawing.
 */
package club.andnext.recyclerview.decoration;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

@SuppressWarnings("unused")
public class SectionDividerDecoration extends MarginDividerDecoration {

  public SectionDividerDecoration(@NonNull Context context) {
    super(context);
  }

  @Override
  public int getItemOffset(ViewHolder holder) {
    // Holders whose adapter position is negative are not asked.
    if (holder.getAdapterPosition() < 0) {
      return super.getItemOffset(holder);
    }

    if (holder instanceof SectionCallback) {
      return ((SectionCallback) holder).getItemOffset(this);
    }

    return super.getItemOffset(holder);
  }

  @Override
  public boolean shouldDrawDivider(ViewHolder holder) {
    if (holder.getAdapterPosition() < 0) {
      return super.shouldDrawDivider(holder);
    }

    if (holder instanceof SectionCallback) {
      return ((SectionCallback) holder).shouldDrawDivider(this);
    }

    return super.shouldDrawDivider(holder);
  }

  public interface SectionCallback {

    int getItemOffset(@NonNull SectionDividerDecoration decoration);

    /**
     * Callbacks that only set an inset keep every divider.
     */
    default boolean shouldDrawDivider(@NonNull SectionDividerDecoration decoration) {
      return true;
    }
  }
}
