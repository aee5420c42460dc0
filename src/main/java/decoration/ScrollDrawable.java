/*
 * Paints a background drawable that moves with the list's vertical scroll, so the background looks
 * fixed to the content rather than to the screen. The constructor registers a scroll listener on
 * the RecyclerView. Both that listener and draw call updateBounds, which stretches the drawable
 * over the full scrollable height. draw then shifts the canvas up by the current scroll offset
 * before painting, so the slice matching the visible content lands inside the view.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Класс используется для отрисовки фона под RecyclerView,
 * прокручиваемого вместе с содержимым списка
 */
public class ScrollDrawable extends Drawable {

    /** Отображаемый фон RecyclerView'а */
    public Drawable drawable;
    public RecyclerView recyclerView;
    public int scrollOffset;
    public int scrollRange;

    /**
     * Recomputes the bounds on every scroll so the drawable's height keeps up as more items are
     * laid out; the state callback only forwards to the base class.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateBounds(recyclerView);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Конструктор
     * @param recyclerView экземпляр RecyclerView
     * @param drawable     фон RecyclerView'а для отображения
     */
    public ScrollDrawable(@NonNull RecyclerView recyclerView, @NonNull Drawable drawable) {
        this.recyclerView = recyclerView;
        this.drawable = drawable;

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Установка фона RecyclerView'а для отображения
     * @param drawable фон RecyclerView'а
     */
    public void setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        // not implemented
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // not implemented
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable == null) {
            return;
        }

        // Bounds are also refreshed here, not only on scroll, so the first frame and layout
        // changes without any scrolling are covered.
        updateBounds(recyclerView);

        canvas.save();
        // The drawable's bounds start at zero, so the negative offset moves it up by as far as the
        // list has scrolled; an offset of 300 puts its row 300 at the view's top edge.
        canvas.translate(0, -scrollOffset);

        drawable.draw(canvas);

        canvas.restore();
    }

    /**
     * Обновление границ отрисовки
     * @param recyclerView экземпляр RecyclerView
     */
    public void updateBounds(RecyclerView recyclerView) {
        this.scrollOffset = recyclerView.computeVerticalScrollOffset();
        this.scrollRange = recyclerView.computeVerticalScrollRange();

        // The reported range can lag behind the content, so the last child's bottom, moved into
        // content coordinates by adding the offset, plus bottom padding, wins when larger.
        // Example: offset 300, child bottom 900 and padding 20 give 1220, replacing a reported
        // 1100.
        if (recyclerView.getChildCount() != 0) {
            View lastItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            int bottom = scrollOffset + lastItem.getBottom() + recyclerView.getPaddingBottom();

            if (scrollRange < bottom) {
                scrollRange = bottom;
            }
        }
        // The drawable is never shorter than the view itself, so a short or empty list still has
        // its whole visible area covered.
        if (scrollRange < recyclerView.getHeight()) {
            scrollRange = recyclerView.getHeight();
        }

        int width = recyclerView.getWidth();
        Rect bounds = drawable.getBounds();
        // Bounds are reset only when the height changes, which avoids a setBounds call on every
        // frame; the width is read from the view at that moment.
        if (bounds.height() != scrollRange) {
            drawable.setBounds(0, 0, width, scrollRange);
        }
    }
}
