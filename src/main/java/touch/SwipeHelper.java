/*
 * Wraps ItemTouchHelper to let list items be swiped sideways, with dragging turned off. The
 * callback reads the helper's fields on each query. It asks SwipeDispatcher, which forwards to
 * view holders that implement SwipeListener, whether an item may be swiped and what to do once it
 * is. While a swipe is in progress an optional TouchHost is detached. When fading is on, the
 * view's alpha drops as it passes the swipe threshold; the starting alpha is kept in a view tag
 * and put back in clearView.
 */
package touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.R;

import lib.widget.touch.TouchHost;

/**
 * Класс для всей работы со смахиванием
 */
public class SwipeHelper {

    /** Вспомогательный класс для работы со смахиванием */
    public ItemTouchHelper itemTouchHelper;

    /** Диспетчер смахивания */
    public SwipeDispatcher dispatcher;

    /** Флаг разрешения смахивания */
    public boolean swipeEnabled;

    /** Флаги разрешения смахивания в разных направлениях */
    public int swipeFlags;

    /** Флаг разрешения отрисовки изменения прозрачности элемента при смахивании */
    public boolean fadeEnabled;

    /** Объект, отключаемый на время смахивания */
    public TouchHost host;

    public ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        public RecyclerView.ViewHolder selectedHolder = null;

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press never starts a drag here, and getMovementFlags offers no drag directions.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {

            if (!swipeEnabled) {
                return 0;
            }

            // Holders that do not implement SwipeListener, or whose canSwipe returns false, get no
            // movement flags and cannot be swiped.
            if (!dispatcher.canSwipe(viewHolder)) {
                return 0;
            }

            // Swipe directions only; with both LEFT and RIGHT cleared the flags are 0 and nothing
            // can be swiped.
            return makeMovementFlags(0, swipeFlags);
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return super.getSwipeThreshold(viewHolder);
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return super.getSwipeEscapeVelocity(defaultValue);
        }

        @Override
        public float getSwipeVelocityThreshold(float defaultValue) {
            return super.getSwipeVelocityThreshold(defaultValue);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {

            // not implemented
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Runs once the item has been swiped past the threshold; direction is the single
            // direction flag it left in.
            dispatcher.onSwiped(viewHolder, direction);
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dx, float dy, int actionState, boolean isCurrentlyActive) {

            super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);

            // The alpha is saved once, on the first active frame, so later frames do not store an
            // already faded value.
            if (isCurrentlyActive) {
                View view = viewHolder.itemView;

                // save state
                Object tag = view.getTag(R.id.anc_item_swipe_previous_alpha);
                if (tag == null) {
                    tag = view.getAlpha();
                    view.setTag(R.id.anc_item_swipe_previous_alpha, tag);
                }
            }

            // Fading keeps running after release while the tag is set, so the alpha follows dx
            // during the settle or fly-out animation too.
            if (fadeEnabled) {
                View view = viewHolder.itemView;

                Object tag = view.getTag(R.id.anc_item_swipe_previous_alpha);

                if (tag != null) {
                    float alpha = (float) tag;

                    // Threshold in pixels: the swipe threshold fraction times the view width.
                    float threshold = getSwipeThreshold(viewHolder) * view.getWidth();
                    if (Math.abs(dx) > threshold) {

                        // Past the threshold, alpha falls linearly to zero at a full-width offset.
                        // Example: width 1000 and threshold 0.5 give 500 px; dx 750 leaves diff
                        // 250, part 1 - 250 / 500 = 0.5, so alpha is halved, and dx 1000 or more
                        // gives 0.
                        float diff = Math.abs(dx) - threshold;

                        float part = 0f;
                        // If the threshold is at least the view width there is no room to fade,
                        // and part stays 0, making the view fully transparent once past it.
                        if (view.getWidth() > threshold) {
                            part = 1f - diff / (view.getWidth() - threshold);

                            if (part < 0f) {
                                part = 0f;
                            }
                        }

                        alpha *= part;
                    }

                    view.setAlpha(alpha);
                }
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
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // A null holder means the gesture has ended and the host is reattached; a non-null one
            // means a swipe has begun and the host is detached.
            if (host != null) {
                if (viewHolder == null) {
                    host.attach();
                } else {
                    host.detach();
                }
            }

            selectedHolder = viewHolder;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder) {

            // Resets through the base class first, then puts back the alpha saved at swipe start
            // and empties the tag so the next swipe saves a fresh value.
            super.clearView(recyclerView, viewHolder);

            View view = viewHolder.itemView;

            // restore state
            Object tag = view.getTag(R.id.anc_item_swipe_previous_alpha);
            if ((tag != null) && (tag instanceof Float)) {
                view.setAlpha((Float) tag);
            }
            view.setTag(R.id.anc_item_swipe_previous_alpha, null);
        }
    };

    /**
     * Конструктор класса
     */
    public SwipeHelper() {
        // Without a host, no TouchHost is detached or reattached.
        this(null);
    }

    /**
     * Конструктор класса
     * @param host объект, отключаемый на время смахивания
     */
    public SwipeHelper(TouchHost host) {
        this.host = host;

        // Defaults: swiping on in both horizontal directions, with fading on.
        this.swipeEnabled = true;
        this.swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        this.fadeEnabled = true;

        itemTouchHelper = new ItemTouchHelper(callback);
        this.dispatcher = new SwipeDispatcher(this);

    }

    /**
     * Присоединение к экземпляру RecyclerView
     * @param recyclerView экземпляр RecyclerView
     */
    public void attachRecyclerView(@Nullable RecyclerView recyclerView) {
        // Passing null detaches the ItemTouchHelper from its current RecyclerView.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Устанавливает флаг разрешения дефолтных свойств смахивания
     * @param enabled флаг
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * Устанавливает флаг разрешения отрисовки изменения прозрачности элемента при смахивании
     * @param enabled флаг
     */
    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    /**
     * Устанавливает флаг разрешения на смахивание влево
     * @param enabled флаг
     */
    public void setSwipeLeftEnabled(boolean enabled) {
        // Bit operations keep the other direction: clearing LEFT from LEFT | RIGHT leaves RIGHT.
        if (enabled) {
            swipeFlags |= ItemTouchHelper.LEFT;
        } else {
            swipeFlags &= ~ItemTouchHelper.LEFT;
        }
    }

    /**
     * Устанавливает флаг разрешения на смахивание вправо
     * @param enabled флаг
     */
    public void setSwipeRightEnabled(boolean enabled) {
        if (enabled) {
            swipeFlags |= ItemTouchHelper.RIGHT;
        } else {
            swipeFlags &= ~ItemTouchHelper.RIGHT;
        }
    }

    /**
     * Старт смахивания элемента списка
     * @param viewHolder holder элемента
     */
    public void startSwipe(RecyclerView.ViewHolder viewHolder) {
        // getMovementFlags still applies, so a disabled helper or a holder refusing canSwipe
        // yields no swipe.
        itemTouchHelper.startSwipe(viewHolder);
    }

    /**
     * Класс-диспетчер смахивания
     */
    public static class SwipeDispatcher {

        public SwipeHelper owner;

        public SwipeDispatcher(SwipeHelper owner) {
            this.owner = owner;
        }

        /**
         * Holders act as their own listeners; for any other holder onSwiped does nothing and
         * canSwipe answers false.
         */
        public SwipeListener listenerOf(RecyclerView.ViewHolder holder) {
            if (holder instanceof SwipeListener) {
                return (SwipeListener) holder;
            }

            return null;
        }

        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            SwipeListener listener = listenerOf(viewHolder);
            if (listener != null) {
                listener.onSwiped(owner, direction);
            }
        }

        public boolean canSwipe(RecyclerView.ViewHolder viewHolder) {
            SwipeListener listener = listenerOf(viewHolder);
            if (listener != null) {
                return listener.canSwipe(owner);
            }

            return false;
        }
    }

    /**
     * Интерфейс для обратного вызова методов смахивания
     */
    public interface SwipeListener {

        /**
         * Receives the direction flag passed to onSwiped, such as ItemTouchHelper.LEFT or
         * ItemTouchHelper.RIGHT.
         */
        void onSwiped(SwipeHelper swipe, int direction);

        boolean canSwipe(SwipeHelper swipe);
    }
}
