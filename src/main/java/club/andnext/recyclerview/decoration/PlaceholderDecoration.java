/*
 * Draws evenly spaced divider lines in the empty area below the last visible item. onDraw finds
 * the lowest decorated child bottom, then uses the first child's height as the spacing. Each line
 * is indented by startOffset.
 */
package club.andnext.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.State;

import club.andnext.recyclerview.R;

@SuppressWarnings("WeakerAccess")
public class PlaceholderDecoration extends RecyclerView.ItemDecoration {

  public Drawable divider;

  public Rect bounds;

  public int startOffset;

  public PlaceholderDecoration(@NonNull Context context) {
    divider = context.getDrawable(R.drawable.anc_shape_list_divider);

    bounds = new Rect();
  }

  public PlaceholderDecoration setStartOffset(int startOffset) {
    this.startOffset = startOffset;
    return this;
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
    if (parent.getLayoutManager() == null || divider == null) return;

    c.save();

    int left;
    int right;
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

    // Applied after the padding choice, so the indent is measured from the padded or the unpadded
    // left edge.
    left += startOffset;

    int maxChildBottom = 0;
    int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      parent.getDecoratedBoundsWithMargins(child, bounds);
      if (maxChildBottom < bounds.bottom) maxChildBottom = bounds.bottom;
    }

    // fill the empty space below the last item with placeholder dividers
    int freeSpace = parent.getHeight() - maxChildBottom;
    if (childCount != 0) {
      int currentTop = maxChildBottom;
      // The first child's height is the row pitch; a zero height draws no lines.
      int itemHeight = parent.getChildAt(0).getHeight();
      // Example: a height of 1000, a lowest bottom of 400 and a row height of 100 give 600 of free
      // space and 6 lines, at 500, 600 and so on up to 1000. Negative free space gives a count of
      // 0 or less, so no lines are drawn.
      int itemsCount = itemHeight > 0 ? freeSpace / itemHeight : 0;

      // The first line sits one row below the last item's bottom, not on it.
      currentTop += itemHeight;

      for (int i = 0; i < itemsCount; i++) {
        int top = currentTop;
        int bottom = currentTop + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);

        currentTop += itemHeight;
      }
    }

    c.restore();
  }
}
