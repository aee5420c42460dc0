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

import club.andnext.recyclerview.R;

/**
 * Класс предназначен для отрисовки разделителей в пустой области под элементами списка
 */
public class DividerDrawable extends Drawable {

    /** Отступ разделителей */
    public int offset;

    /** Заполнитель разделителей */
    public Drawable drawable;

    /** Экземпляр RecyclerView */
    public RecyclerView recyclerView;

    /** Переиспользуемый объект для границ элементов */
    public Rect bounds;

    /**
     * Конструктор
     * @param recyclerView экземпляр RecyclerView
     */
    public DividerDrawable(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The divider shape comes from a library resource; a different look means replacing the
        // drawable field after construction.
        this.drawable = recyclerView.getContext().getDrawable(R.drawable.anc_shape_list_divider);
        this.bounds = new Rect();
    }

    /**
     * Устанавливаем отступ разделителей
     * @param offset отступ
     * @return текущий объект
     */
    public DividerDrawable setOffset(int offset) {
        this.offset = offset;
        return this;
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
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null || drawable == null) {
            return;
        }

        int bottom = 0; // нижняя граница самого нижнего элемента списка
        int childCount = recyclerView.getChildCount();
        int left, right;
        int top, rowHeight;

        left = 0;
        right = recyclerView.getWidth();

        canvas.save();

        // With clip-to-padding on, dividers are limited to the padded area and start and end
        // inside the horizontal padding.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right,
                    recyclerView.getHeight() - recyclerView.getPaddingBottom());
        }

        // The offset indents only the left edge of each divider; the right edge stays put.
        left += offset;

        for (int index = 0; index < childCount; index++) {

            View child = recyclerView.getChildAt(index);
            // Decorated bounds include item decorations and margins, so the lowest bottom matches
            // where the next row would actually start.
            recyclerView.getDecoratedBoundsWithMargins(child, bounds);

            int childBottom = bounds.bottom;
            if (bottom < childBottom) {
                bottom = childBottom;
            }
        }

        if (childCount != 0) {
            // The first visible child's height is used as the row pitch for the imaginary rows
            // below the list.
            rowHeight = recyclerView.getChildAt(0).getHeight();
            // The first divider goes one full row below the last item, because top is advanced
            // before each draw.
            top = bottom;

            // Number of whole rows that fit in the empty space. For example, height 1000, bottom
            // 600 and row height 100 give 4 dividers; a zero row height gives none.
            int dividerCount = rowHeight > 0 ? (recyclerView.getHeight() - bottom) / rowHeight : 0;
            for (int index = 0; index < dividerCount; index++) {
                // Each divider is drawn at its intrinsic height at the top of its imaginary row.
                top += rowHeight;

                drawable.setBounds(
                        left, top,
                        right, top + drawable.getIntrinsicHeight()
                );
                drawable.draw(canvas);
            }
        }

        canvas.restore();
    }
}
