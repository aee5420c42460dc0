/*
 * Wraps ItemTouchHelper to let list items be reordered by vertical dragging, while swiping stays
 * off. The callback reads the helper's public fields each time ItemTouchHelper asks, so setters
 * take effect on the next gesture. It asks DragDispatcher, which forwards to view holders that
 * implement DragListener, whether an item may move and whether a move is accepted. While a drag is
 * active the dragged view is raised above its siblings, its old elevation is kept in a view tag
 * and put back in clearView, and an optional TouchHost is detached until the gesture ends.
 * attachRecyclerView must be called before any gesture or startDrag can take effect.
 */
package touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.R;

import lib.widget.touch.TouchHost;

/**
 * Класс для всей работы с перетаскиванием
 */
public class DragHelper {

    /** Вспомогательный класс для работы с перетаскиванием */
    public ItemTouchHelper itemTouchHelper;

    /** Диспетчер перетаскивания */
    public DragDispatcher dispatcher;

    /** Флаг разрешения перетаскивания */
    public boolean dragEnabled;

    /** Флаги действий при перетаскивании */
    public int dragFlags;

    /** Флаг разрешения перетаскивания при длинном нажатии */
    public boolean longPressDragEnabled;

    /** Высота элемента списка во время перетаскивания */
    public float elevation;

    /** Объект, отключаемый на время перетаскивания */
    public TouchHost host;

    public ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        @Override
        public boolean isLongPressDragEnabled() {
            // Turning drag off also turns off the long-press start, whatever longPressDragEnabled
            // says; that flag is false by default, so drags then begin only through startDrag.
            if (!dragEnabled) {
                return false;
            }

            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is never started by this helper.
            return false;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView,
                                   @NonNull RecyclerView.ViewHolder current,
                                   @NonNull RecyclerView.ViewHolder target) {

            return super.canDropOver(recyclerView, current, target);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {

            if (!dragEnabled) {
                return 0;
            }

            // Holders that do not implement DragListener, or whose canDrag returns false, get no
            // movement flags and so cannot be picked up.
            if (!dispatcher.canDrag(viewHolder)) {
                return 0;
            }

            // Drag directions only, with no swipe directions; if both UP and DOWN were disabled,
            // dragFlags is 0 and nothing can be dragged.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return super.getMoveThreshold(viewHolder);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {

            // The listener's answer decides the move: returning true makes ItemTouchHelper assume
            // the item now sits at the target's adapter position.
            return dispatcher.onMove(source, target);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // not implemented
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // A null holder means the drag has ended, so the host is reattached; a non-null holder
            // means one has begun and the host is detached for its duration.
            if (host != null) {
                if (viewHolder == null) {
                    host.attach();
                } else {
                    host.detach();
                }
            }

            // dragStarted fires only at the start; the matching end event comes from clearView.
            if (viewHolder != null) {
                dispatcher.dragStarted(viewHolder);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dx, float dy, int actionState, boolean isCurrentlyActive) {

            super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);

            // Only while the finger still holds the item; during the settle animation after
            // release the raised elevation is left as is until clearView.
            if (!isCurrentlyActive) return;

            View view = viewHolder.itemView;

            // save state
            Object tag = view.getTag(R.id.anc_item_drag_previous_elevation);
            // The tag is empty only on the first active frame of a drag, so the original elevation
            // is saved once and later frames do not overwrite it with the raised value. Example:
            // drag elevation 6 and a highest sibling at 2 give the dragged view 8.
            if (tag == null) {
                // Boxed as Float so the instanceof check in clearView matches.
                Float savedElevation = ViewCompat.getElevation(view);

                float maxElevation = findMaxElevation(recyclerView, view);
                ViewCompat.setElevation(view, elevation + maxElevation);

                view.setTag(R.id.anc_item_drag_previous_elevation, savedElevation);
            }
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas canvas,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dx, float dy, int actionState, boolean isCurrentlyActive) {

            super.onChildDrawOver(canvas, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder) {

            View view = viewHolder.itemView;

            // restore state
            Object tag = view.getTag(R.id.anc_item_drag_previous_elevation);
            // Puts back the elevation saved at drag start, then empties the tag so the next drag
            // saves a fresh value.
            if ((tag != null) && (tag instanceof Float)) {
                ViewCompat.setElevation(view, (float) tag);
            }
            view.setTag(R.id.anc_item_drag_previous_elevation, null);

            super.clearView(recyclerView, viewHolder);

            // Called after the view has been reset, so the listener sees the item in its normal
            // state.
            dispatcher.dragCleared(viewHolder);
        }
    };

    /**
     * Конструктор класса
     */
    public DragHelper() {
        // Without a host, no TouchHost is detached or reattached during gestures.
        this(null);
    }

    /**
     * Конструктор класса
     * @param host объект, отключаемый на время перетаскивания
     */
    public DragHelper(TouchHost host) {
        this.host = host;

        // Defaults: drag on, up and down allowed, no long-press start, and 6 added to the highest
        // sibling elevation while dragging.
        this.dragEnabled = true;
        this.dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        this.longPressDragEnabled = false;
        this.elevation = 6f;

        this.itemTouchHelper = new ItemTouchHelper(callback);
        // The callback reaches the dispatcher only inside gesture callbacks, which ItemTouchHelper
        // calls after attachment, not during its own construction.
        this.dispatcher = new DragDispatcher(this);
    }

    /**
     * Присоединение к экземпляру RecyclerView
     * @param recyclerView экземпляр RecyclerView
     */
    public void attachRecyclerView(@Nullable RecyclerView recyclerView) {
        // Passing null detaches the ItemTouchHelper from the RecyclerView it was attached to.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Устанавливает флаг разрешения дефолтной возможности перетаскивания
     * @param enabled флаг
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Старт перетаскивания элемента списка
     * @param viewHolder holder элемента
     */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag even with long-press start off, but getMovementFlags still applies, so a
        // disabled helper or a holder refusing canDrag yields no drag.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Устанавливает флаг разрешения дефолтной возможности перетаскивания
     * при длительном нажатии
     * @param enabled флаг
     */
    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    /**
     * Устанавливает флаг разрешения перетаскивания вверх
     * @param enabled флаг
     */
    public void setDragUpEnabled(boolean enabled) {
        // Bit operations keep the other direction: clearing UP from UP | DOWN leaves DOWN.
        if (enabled) {
            dragFlags |= ItemTouchHelper.UP;
        } else {
            dragFlags &= ~ItemTouchHelper.UP;
        }
    }

    /**
     * Устанавливает флаг разрешения перетаскивания вниз
     * @param enabled флаг
     */
    public void setDragDownEnabled(boolean enabled) {
        if (enabled) {
            dragFlags |= ItemTouchHelper.DOWN;
        } else {
            dragFlags &= ~ItemTouchHelper.DOWN;
        }
    }

    /**
     * Устанавливает высоту элемента списка во время перетаскивания
     * @param elevation высота
     */
    public void setDragElevation(float elevation) {
        this.elevation = elevation;
    }

    /**
     * Highest elevation among the other laid-out children; it starts from 0, so negative
     * elevations are ignored and a list holding only the dragged child gives 0.
     */
    private float findMaxElevation(RecyclerView recyclerView, View view) {
        float maxElevation = 0f;

        int childCount = recyclerView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = recyclerView.getChildAt(index);
            if (child == view) continue;

            float elevation = ViewCompat.getElevation(child);

            if (elevation > maxElevation) {
                maxElevation = elevation;
            }
        }

        return maxElevation;
    }

    /**
     * Передаёт события перетаскивания элементам, реализующим DragListener
     */
    public static class DragDispatcher {

        public DragHelper owner;

        public DragDispatcher(DragHelper owner) {
            this.owner = owner;
        }

        /**
         * Holders act as their own listeners; any other holder yields null, and every dispatch
         * method then does nothing or answers false.
         */
        public DragListener listenerOf(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof DragListener) {
                return (DragListener) viewHolder;
            }

            return null;
        }

        public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            DragListener listener = listenerOf(source);
            if (listener != null) {
                // Positions come from getAdapterPosition and can be RecyclerView.NO_POSITION while
                // adapter updates are pending; they are passed on unchanged.
                return listener.onMove(owner, source.getAdapterPosition(),
                        target.getAdapterPosition());
            }

            return false;
        }

        public boolean canDrag(RecyclerView.ViewHolder viewHolder) {
            DragListener listener = listenerOf(viewHolder);
            if (listener != null) {
                return listener.canDrag(owner);
            }

            return false;
        }

        public void dragStarted(RecyclerView.ViewHolder holder) {
            DragListener listener = listenerOf(holder);
            if (listener != null) {
                listener.onDragStarted(owner);
            }
        }

        public void dragCleared(RecyclerView.ViewHolder holder) {
            DragListener listener = listenerOf(holder);
            if (listener != null) {
                listener.onDragCleared(owner);
            }
        }
    }

    /**
     * Интерфейс для обратного вызова методов перетаскивания
     */
    public interface DragListener {

        /**
         * Called from clearView once the drag has ended and the view's elevation is restored.
         */
        void onDragCleared(DragHelper helper);

        boolean onMove(DragHelper helper, int fromPosition, int toPosition);

        boolean canDrag(DragHelper helper);

        void onDragStarted(DragHelper helper);
    }
}
