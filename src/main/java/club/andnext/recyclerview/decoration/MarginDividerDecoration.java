/*
 * Draws horizontal dividers between RecyclerView rows with headerDivider, optionally on top of a
 * full-width dividerDrawable. drawOverContent picks where drawing happens: when true, drawing is
 * in onDrawOver and no space is reserved. When false, drawing is in onDraw and getItemOffsets
 * reserves the divider's height below each item and above the first. For each visible child,
 * drawDividers places a line at its bottom edge, inset on the left by getItemOffset and shifted by
 * getHolderSize. These are overridable hooks, and shouldDrawDivider can suppress the inset line
 * per holder.
 */
package club.andnext.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.State;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import club.andnext.recyclerview.R;

@SuppressWarnings("unused")
public class MarginDividerDecoration extends RecyclerView.ItemDecoration {

  public boolean drawOverContent;

  public boolean showFirstDivider;

  public boolean showLastDivider;

  /**
   * When false, the divider under the final item skips the inset and the shift and spans the full
   * width.
   */
  public boolean includeLast = false;

  public boolean fadeWithAlpha = true;

  public Drawable dividerDrawable;

  public Drawable headerDivider;

  public Rect bounds;

  public int itemOffset;

  /**
   * A child whose holder is this one gets no divider at all, not even the top one.
   */
  public ViewHolder ignoredHolder;

  public MarginDividerDecoration(@NonNull Context context) {
    headerDivider = context.getDrawable(R.drawable.anc_shape_list_divider);
    bounds = new Rect();
    itemOffset = 0;

    drawOverContent = true;
    showFirstDivider = true;
    showLastDivider = true;
  }

  @SuppressWarnings("unused")
  public void setDividerDrawable(@NonNull Drawable dividerDrawable) {
    this.dividerDrawable = dividerDrawable;
  }

  @SuppressWarnings("unused")
  public void setHeaderDivider(@NonNull Drawable headerDivider) {
    this.headerDivider = headerDivider;
  }

  @SuppressWarnings("unused")
  public void setDrawOverContent(boolean value) {
    drawOverContent = value;
  }

  @SuppressWarnings("unused")
  public void setShowFirstDivider(boolean value) {
    showFirstDivider = value;
  }

  @SuppressWarnings("unused")
  public void setIncludeLast(boolean value) {
    includeLast = value;
  }

  @SuppressWarnings("unused")
  public void setItemOffset(int value) {
    this.itemOffset = value;
  }

  @SuppressWarnings("unused")
  public void setShowLastDivider(boolean value) {
    showLastDivider = value;
  }

  @SuppressWarnings("unused")
  public void setIgnoredHolder(ViewHolder holder) {
    this.ignoredHolder = holder;
  }

  @SuppressWarnings("unused")
  public void setFadeWithAlpha(boolean value) {
    this.fadeWithAlpha = value;
  }

  public int getItemOffset(ViewHolder holder) {
    return itemOffset;
  }

  public boolean shouldDrawDivider(ViewHolder holder) {
    return true;
  }

  /**
   * A SizeProvider holder supplies its own shift. Otherwise a holder with a negative adapter
   * position shifts by its full width, and any other holder shifts by 0.
   */
  public float getHolderSize(ViewHolder holder) {
    if (holder instanceof SizeProvider) {
      return ((SizeProvider) holder).getSize(this);
    }

    return holder.getAdapterPosition() < 0 ? holder.itemView.getWidth() : 0;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect,
                             @NonNull View view,
                             @NonNull RecyclerView parent,
                             @NonNull State state) {
    // Without headerDivider nothing is drawn, so no space is reserved either.
    if (headerDivider == null) {
      outRect.set(0, 0, 0, 0);
      return;
    }

    if (drawOverContent) {
      outRect.set(0, 0, 0, 0);
    } else if (parent.findContainingViewHolder(view).getAdapterPosition() == 0 && showFirstDivider) {
      int top = headerDivider.getIntrinsicHeight();
      int bottom = headerDivider.getIntrinsicHeight();
      outRect.set(0, top, 0, bottom);
    } else {
      // A GONE child reserves nothing, so hidden rows leave no gap.
      outRect.set(0, 0, 0, view.getVisibility() == View.GONE ? 0 : headerDivider.getIntrinsicHeight());
    }
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
    super.onDraw(c, parent, state);
    if (!drawOverContent) drawDividers(c, parent, state);
  }

  @Override
  public void onDrawOver(@NonNull Canvas c,
                         @NonNull RecyclerView parent,
                         @NonNull State state) {
    super.onDrawOver(c, parent, state);
    if (drawOverContent) drawDividers(c, parent, state);
  }

  public void drawDividers(@NonNull Canvas c,
                           @NonNull RecyclerView parent,
                           @NonNull State state) {
    if (parent.getLayoutManager() == null || headerDivider == null) return;

    Adapter adapter = parent.getAdapter();
    if (adapter == null) return;

    c.save();

    int itemCount = adapter.getItemCount();
    int left;
    int right;
    // With clip-to-padding, lines run between the paddings and the canvas is clipped to the padded
    // area; otherwise they span the full width.
    if (parent.getClipToPadding()) {
      left = parent.getPaddingLeft();
      right = parent.getWidth() - parent.getPaddingRight();
      c.clipRect(left,
          parent.getPaddingTop(),
          right,
          parent.getHeight() - parent.getPaddingBottom());
    } else {
      left = 0;
      right = parent.getWidth();
    }

    for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
      View child = parent.getChildAt(i);
      ViewHolder holder = parent.findContainingViewHolder(child);
      if (holder == ignoredHolder) continue;

      // The alpha is set on the shared headerDivider before both its top and bottom draws for this
      // child. For example, a child with alpha 0.5 above a fully opaque child gives 127.
      if (fadeWithAlpha) {
        float alpha = getFadeAlpha(parent, i);
        headerDivider.setAlpha((int) (255f * alpha));
      }

      parent.getDecoratedBoundsWithMargins(child, bounds);
      // Adding translationY keeps the line attached to a child that is being moved by an
      // animation.
      int dividerBottom = bounds.bottom + Math.round(child.getTranslationY());
      int dividerTop = dividerBottom - headerDivider.getIntrinsicHeight();

      int position = parent.getChildAdapterPosition(child);
      if (position == 0 && showFirstDivider) {
        headerDivider.setBounds(
            left,
            bounds.top,
            right,
            bounds.top + headerDivider.getIntrinsicHeight()
        );
        headerDivider.draw(c);
      }

      // Position becomes one-based, so it equals itemCount only for the final item. For example,
      // with 5 items, adapter position 4 becomes 5 and counts as last.
      position += 1;
      if (position != itemCount || showLastDivider) {
        if (dividerDrawable != null) {
          dividerDrawable.setBounds(left, dividerTop, right, dividerBottom);
          dividerDrawable.draw(c);
        }

        if (shouldDrawDivider(holder)) {
          // the last divider spans the full width unless includeLast is set
          boolean last = position == itemCount;
          int itemSize = (last && !includeLast) ? 0 : (int) getHolderSize(holder);
          int itemOffset = (last && !includeLast) ? 0 : getItemOffset(holder);

          // With itemOffset 72 and size 0, the line runs from left + 72 to right. A nonzero size
          // moves both ends right by the same amount.
          headerDivider.setBounds(
              left + itemOffset + itemSize,
              dividerTop,
              right + itemSize,
              dividerBottom
          );

          headerDivider.draw(c);
        }
      }
    }

    c.restore();
  }

  /**
   * Takes the lower alpha of this child and the next one, treating a missing next child as 1, so a
   * divider fades with either neighbour.
   */
  public float getFadeAlpha(@NonNull RecyclerView parent, int index) {
    float alpha = parent.getChildAt(index).getAlpha();
    float next = (index + 1) >= parent.getChildCount() ? 1 : parent.getChildAt(index + 1).getAlpha();

    return Math.min(alpha, next);
  }

  /**
   * Lets a holder report how far its divider line is shifted horizontally.
   */
  public interface SizeProvider {

    float getSize(@NonNull MarginDividerDecoration decoration);
  }
}
