/*
 * Draws caller-supplied drawables beneath the items until each one's time runs out. addItem
 * records a drawable together with its start time. On every onDraw, expired entries are dropped
 * first; fading entries then shrink their bounds, and every remaining entry is drawn. The
 * RecyclerView is invalidated while any entries remain, so frames keep coming.
 */
package club.andnext.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

@SuppressWarnings({"ALL"})
public class RemoveDecoration extends RecyclerView.ItemDecoration {

  public ArrayList<RemovingItem> items;

  public RemoveDecoration(Context context) {
    items = new ArrayList<>();
  }

  // The drawable's bounds must already be set, because the item copies them as its full-size
  // rectangle.
  public void addItem(Drawable drawable, long duration) {
    items.add(new RemovingItem(drawable, duration));
  }

  // The flag becomes RemovingItem's fade setting, which turns on the height shrink.
  public void addItem(Drawable drawable, long duration, boolean animateBounds) {
    items.add(new RemovingItem(drawable, duration, animateBounds));
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);
    drawItems(c, parent, state);
  }

  @Override
  public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
  }

  public void drawItems(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    if (parent.getLayoutManager() == null) return;

    c.save();

    if (parent.getClipToPadding()) {
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();
      c.clipRect(left,
          parent.getPaddingTop(),
          right,
          parent.getHeight() - parent.getPaddingBottom());
    }

    long currentTime = System.currentTimeMillis();
    // Walks backwards so that removing an entry does not shift the indices still to be visited.
    for (int i = items.size() - 1; i >= 0; i--) {
      if (currentTime >= items.get(i).getEndTime()) {
        items.remove(i);
      }
    }

    boolean needInvalidate = false;
    for (RemovingItem item : items) {
      // A non-short-circuit or, so every fading item updates its bounds before it is drawn, even
      // after an earlier item has already set the flag.
      needInvalidate = needInvalidate | item.animateBounds();
      item.drawable.draw(c);
    }

    if (needInvalidate || !items.isEmpty()) {
      // Redrawing keeps the shrink animation running while any item still animates, and drops
      // each item once its time is up.
      parent.invalidate();
    }

    c.restore();
  }

  public static class RemovingItem{

    public Drawable drawable;

    public long startTime;

    public long duration;

    public long fadeDuration;

    public boolean fade;

    public Rect bounds;

    public RemovingItem(Drawable drawable, long duration) {
      this(drawable, duration, false);
    }

    public RemovingItem(Drawable drawable, long duration, boolean fade) {
      this.drawable = drawable;
      this.startTime = System.currentTimeMillis();
      this.duration = duration;
      // Every item lingers a fixed 100 ms beyond its duration.
      this.fadeDuration = 100;
      this.fade = fade;
      // Copied once, so the shrink is always computed from the original rectangle and not from the
      // already shrunk one.
      this.bounds = new Rect(drawable.getBounds());
    }

    public long getEndTime() {
      return startTime + duration + fadeDuration;
    }

    public boolean animateBounds() {
      if (!fade) return false;

      long currentTime = System.currentTimeMillis();
      if (currentTime >= getEndTime()) return false;

      // shrink the height as the remaining time runs out
      int height = bounds.height();
      // Example: a duration of 300 puts the end 400 ms after the start. At 100 ms, 300 remain,
      // which is not below the duration, so the height stays full. At 250 ms, 150 remain and the
      // height is halved.
      currentTime = getEndTime() - currentTime;
      if (currentTime < duration) {
        height = (int) (bounds.height() * currentTime / duration);
      }

      drawable.setBounds(bounds.left,
          bounds.top,
          bounds.right,
          bounds.top + height);

      return true;
    }
  }
}
