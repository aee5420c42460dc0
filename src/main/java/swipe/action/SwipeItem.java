/*
 * Connects one RecyclerView row to the drawers that can swipe it and routes gesture and draw calls
 * to them. move locks the first drawer that accepts the drag direction as activeAction and resets
 * the others. release, cancel and the draw methods then go to that drawer, or to drawers still
 * animating when none is active. Drawers report back through the onAction methods, which call the
 * SwipeActionHelper with the row's ViewHolder.
 */
package swipe.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.swipe.SwipeActionHelper;

import java.util.ArrayList;
import java.util.Optional;

public class SwipeItem {
    public ArrayList<BaseDrawer> actions;
    public View itemView;
    /**
     * The view the drawers translate; itemView is used only to find the RecyclerView and the
     * ViewHolder.
     */
    public View contentView;
    public BaseDrawer activeAction;
    public SwipeActionHelper helper;
    public Rect dirtyRect = new Rect();
    /**
     * Set by the first non-zero move of a gesture and cleared by startSwipe and release; while
     * set, move picks no new drawer.
     */
    public boolean moved;

    public SwipeItem(SwipeActionHelper helper, View itemView, View contentView) {
        this.itemView = itemView;
        this.contentView = contentView;
        activeAction = null;
        actions = new ArrayList<>();
        this.helper = helper;
    }

    public void addAction(BaseDrawer drawer) {
        actions.add(drawer);
        drawer.attach(this, contentView);
    }

    /**
     * Returns null when there is no active swipe action.
     *
     * @return Null or {@code this}
     */
    public SwipeItem activeOrNull() {
        return activeAction != null ? this : null;
    }

    public int getActionTypes() {
        // For example, drawers for LEFT and RIGHT give LEFT | RIGHT; repeated directions do not
        // change the mask.
        int mask = 0;
        for (BaseDrawer action : actions) {
            mask |= action.type;
        }
        return mask;
    }

    public RecyclerView getRecyclerView() {
        ViewParent parent = itemView.getParent();
        // Walks up all ancestors because itemView may sit inside the row's top-level child;
        // returns null when detached.
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView)parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public View getContentView() {
        return contentView;
    }

    public float getTranslation() {
        return contentView.getTranslationX();
    }

    public RecyclerView.ViewHolder getViewHolder() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return null;
        }

        return recyclerView.findContainingViewHolder(itemView);
    }

    public void invalidateItem() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        // Redraws only the row's decorated bounds, margins included, and reuses dirtyRect instead
        // of allocating a Rect on each call.
        View itemView = recyclerView.findContainingItemView(this.itemView);
        if (itemView != null) {
            recyclerView.getDecoratedBoundsWithMargins(itemView, dirtyRect);
            recyclerView.invalidate(dirtyRect);
        }
    }

    public boolean isSwiping() {
        boolean isSwiping = false;

        for (BaseDrawer action : actions) {
            if (action.hasAnimations()) {
                isSwiping = true;
                break;
            }
        }

        // Any running drawer animation or a content view that is not back at zero counts as
        // swiping.
        return isSwiping || contentView.getTranslationX() != 0;
    }

    public void startSwipe() {
        if (activeAction != null) {
            activeAction.startDrag();
        }
        moved = false;
    }

    public void reset() {
        contentView.setVisibility(View.VISIBLE);
        activeAction = null;
        for (BaseDrawer action : actions) {
            action.reset();
        }
        contentView.setTranslationX(0);

        invalidateItem();
    }

    /**
     * Move swipe content by specified dx value.
     *
     * @param dx offset
     */
    public void move(float dx) {
        // A drawer is chosen only when none is locked, the gesture has not moved yet, and dx is
        // non-zero. Drawers are tried in the order added, so the first match wins.
        if (activeAction == null && !moved && dx != 0) {
            for (BaseDrawer action : actions) {
                activeAction = action.acceptDirection(dx);
                if (activeAction != null) {
                    // don't allow multiple actions
                    break;
                }
            }

            // Lock action
            if (activeAction != null) {
                // The other drawers are reset, which cancels their animations and pending
                // positions so only one drawer drives the view.
                activeAction.startDrag();
                for (BaseDrawer action : actions) {
                    if (action != activeAction) {
                        action.reset();
                    }
                }
            }
        }

        if (activeAction != null) {
            // setDragOffset replaces rather than adds, so dx is the total movement since the
            // gesture began.
            activeAction.setDragOffset(dx);
        }

        // No more events if it moved somehow
        if (!moved) {
            // Once true it stays true until startSwipe or release. A first move in a direction
            // with no drawer therefore leaves the row unswiped for the rest of the gesture.
            moved = (dx != 0);
        }
    }

    /**
     * Cancel swipe action and let the active action recover.
     */
    public void cancel() {
        if (activeAction != null) {
            activeAction.recover();
        }
        // Cleared even after recover starts its transition; the draw methods then serve that
        // drawer through their no-active branch until it finishes.
        activeAction = null;
    }
    /**
     * Update swipe action state with the velocity
     *
     * @param velocity Velocity in pixels per second.
     */
    public void release(float velocity) {
        if (activeAction != null) {
            activeAction.release(velocity);
        }
        // Keeps activeAction, so the released drawer keeps drawing and animating until it reports
        // closed.
        moved = false;
    }

    public void drawForeground(Canvas canvas) {
        if (activeAction != null) {
            activeAction.updateAnimations(canvas);
        } else {
            // update unfinished actions.
            for (BaseDrawer action : actions) {
                if (action.hasAnimations()) {
                    action.updateAnimations(canvas);
                }
            }
        }
    }

    public void drawBackground(Canvas canvas) {
        if (activeAction != null) {
            activeAction.drawBackground(canvas);
        } else {
            // Draw unfinished actions
            for (BaseDrawer action : actions) {
                if (action.hasAnimations()) {
                    action.drawBackground(canvas);
                }
            }
        }
    }

    public void onActionClosed(BaseDrawer action) {
        if (activeAction == action) {
            activeAction = null;
        }

        // Closes the row only once no drawer is animating and the content is back at zero. This
        // check runs even when the closing drawer was not the active one.
        if (!isSwiping()) {
            // Swipe is done
            helper.closeItem(getViewHolder(), action.type);
        }
    }

    public void onActionStarted(BaseDrawer action, int actionState) {
        // Callbacks from drawers other than the locked one are ignored.
        if (action != activeAction) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            helper.setItemState(viewHolder, actionState);
        }
    }

    public void onActionEnded(BaseDrawer action, int actionState) {
        if (action != activeAction) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            helper.setItemAction(viewHolder, actionState);
        }
    }

    public void onActionCompleted(BaseDrawer action) {
        if (action != activeAction) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = getViewHolder();
        if (viewHolder != null) {
            helper.notifyItemSwipe(viewHolder);
        }
    }

    public boolean activate(int direction, boolean animate) {
        // Refuses while another drawer is locked. It returns whether a drawer of that direction
        // exists; if so, that drawer is activated and locked without startDrag being called.
        if (activeAction != null) {
            return false;
        }
        Optional<BaseDrawer> result = actions.stream()
                .filter(drawer -> drawer.getType() == direction)
                .findAny();
        result.ifPresent(drawer -> {
            drawer.onActivated(animate);
            activeAction = drawer;
        });
        return result.isPresent();
    }
}
