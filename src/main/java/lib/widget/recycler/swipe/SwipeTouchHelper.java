/*
 * Wraps the caller's callback in a private Relay, which ItemTouchHelper uses as its real callback
 * and which forwards its calls to the caller's callback. The Relay also keeps a reference to its
 * owning helper, so that while drawing a swipe it can store the offset on that helper before
 * passing the draw on.
 */
package lib.widget.recycler.swipe;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The ItemTouchHelper that SwipeActionHelper drives. It hands every call to
 * the given {@link Callback} and keeps the last horizontal offset of a live swipe in {@link #lastDx},
 * which the callback reads when the item is released.
 */
public class SwipeTouchHelper extends ItemTouchHelper {
    /**
     * Holds the last dX drawn while the finger was down; nothing in this class resets it between
     * swipes.
     */
    public float lastDx;

    /**
     * The Relay is built here and passed through a second constructor because super() must come
     * first, and the Relay's owner can be set only after super() returns.
     */
    public SwipeTouchHelper(@NonNull Callback callback) {
        this(new Relay(callback));
    }

    private SwipeTouchHelper(Relay relay) {
        super(relay);
        relay.owner = this;
    }

    /** The callback API of ItemTouchHelper under this helper's name. */
    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    /**
     * Only the methods overridden below reach the target; any other ItemTouchHelper.Callback
     * method runs the base default, even if the target overrides it.
     */
    private static class Relay extends ItemTouchHelper.Callback {
        final Callback target;
        SwipeTouchHelper owner;

        Relay(Callback target) {
            this.target = target;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
            return target.getMovementFlags(rv, vh);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, @NonNull RecyclerView.ViewHolder to) {
            return target.onMove(rv, vh, to);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int direction) {
            target.onSwiped(vh, direction);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return target.isItemViewSwipeEnabled();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return target.isLongPressDragEnabled();
        }

        @Override
        public long getAnimationDuration(@NonNull RecyclerView rv, int type, float dx, float dy) {
            return target.getAnimationDuration(rv, type, dx, dy);
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return target.getSwipeEscapeVelocity(defaultValue);
        }

        @Override
        public float getSwipeVelocityThreshold(float defaultValue) {
            return target.getSwipeVelocityThreshold(defaultValue);
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder vh) {
            return target.getSwipeThreshold(vh);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only a live drag writes lastDx, so the settle animation after release, drawn with
            // isCurrentlyActive false, keeps the released offset; owner is null only until the
            // private constructor sets it.
            if (isCurrentlyActive && owner != null) {
                owner.lastDx = dX;
            }
            target.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView rv, RecyclerView.ViewHolder vh,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            target.onChildDrawOver(c, rv, vh, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
            target.clearView(rv, vh);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
            target.onSelectedChanged(vh, actionState);
        }
    }
}
