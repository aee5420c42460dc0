/*
 * Paints one drawable behind all items and makes it scroll with the content. updateBounds reads
 * the vertical scroll offset and the content height, then sizes the drawable to that height. It
 * runs from the scroll listener registered in the constructor and from getItemOffsets during
 * layout. onDraw then shifts the canvas up by the stored offset, so the drawable's top follows the
 * content's top.
 */
package club.andnext.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import androidx.recyclerview.widget.RecyclerView.State;

@SuppressWarnings("WeakerAccess")
public class BackgroundDecoration extends RecyclerView.ItemDecoration {

  /**
   * Registered on the RecyclerView in the constructor, so each scroll refreshes the offset and
   * range before the next draw.
   */
  public OnScrollListener scrollListener = new OnScrollListener() {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      updateBounds(recyclerView);
    }
  };

  public Drawable background;

  public int scrollOffset;

  public int scrollRange;

  public BackgroundDecoration(@NonNull RecyclerView parent, @NonNull Drawable background) {
    this.background = background;
    parent.addOnScrollListener(scrollListener);
  }

  @SuppressWarnings("unused")
  public void setBackground(@NonNull Drawable background) {
    this.background = background;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect,
                             @NonNull View view,
                             @NonNull RecyclerView parent,
                             @NonNull State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if (background == null) return;

    updateBounds(parent);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
    super.onDraw(c, parent, state);
    if (background == null) return;

    c.save();
    // The drawable's bounds are in content coordinates; translating by the negative scroll offset
    // maps them onto the visible area.
    c.translate(0, -scrollOffset);
    background.draw(c);
    c.restore();
  }

  @Override
  public void onDrawOver(@NonNull Canvas c,
                         @NonNull RecyclerView parent,
                         @NonNull State state) {
    super.onDrawOver(c, parent, state);
  }

  public void updateBounds(@NonNull RecyclerView parent) {
    scrollOffset = parent.computeVerticalScrollOffset();
    scrollRange = parent.computeVerticalScrollRange();

    // the background covers at least the content and the visible area
    if (parent.getChildCount() != 0) {
      View last = parent.getChildAt(parent.getChildCount() - 1);
      // Example: an offset of 300, a last child bottom of 900 and a padding of 20 give 1220, which
      // replaces a reported range of 1100. A view height of 800 then leaves it at 1220.
      int bottom = scrollOffset + last.getBottom() + parent.getPaddingBottom();
      scrollRange = scrollRange < bottom ? bottom : scrollRange;
    }

    scrollRange = scrollRange < parent.getHeight() ? parent.getHeight() : scrollRange;

    int width = parent.getWidth();
    int height = scrollRange;
    // Bounds are reset only when the height differs, so a change in width alone leaves them as
    // they were.
    if (background.getBounds().height() != height) {
      background.setBounds(0, 0, width, height);
    }
  }
}
