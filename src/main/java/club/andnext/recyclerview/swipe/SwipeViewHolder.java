/*
 * Gives view holders the SwipeActionHelper callbacks by delegating to an optional SwipeItem, so a
 * subclass supplies only its layout, its view setup and a SwipeItem. Without a SwipeItem every
 * callback does nothing or returns its empty default (a null target, false, direction 0, no
 * views), so such a holder is never open or swipeable. bind and onDetached make the item visible
 * again and reset its SwipeItem, so a recycled holder does not keep an earlier offset. getSize
 * reports the same state to the divider decoration.
 */
package club.andnext.recyclerview.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import club.andnext.recyclerview.bridge.BridgeViewHolder;
import club.andnext.recyclerview.decoration.MarginDividerDecoration;

import swipe.action.SwipeItem;

import java.util.Collections;
import java.util.List;

public abstract class SwipeViewHolder<T> extends BridgeViewHolder<T> implements SwipeActionHelper.SwipeCallback, MarginDividerDecoration.SizeProvider {

    public SwipeItem swipeItem;

    @Keep
    public SwipeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public abstract void initView(@NonNull View rootView);

    @Override
    public abstract int getLayoutId();

    @Override
    public void onSwipeSettled(SwipeActionHelper helper, int swipeToState) {

    }

    @Override
    public void onSwipeReset(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            this.swipeItem.cancel();
        }
    }

    /**
     * Called when the finger lifts, with the touch helper's last horizontal offset; setSwipeOffset
     * below follows each finger-driven frame instead.
     */
    @Override
    public void onSwipeMoved(SwipeActionHelper helper, float offset) {
        if (this.swipeItem != null) {
            this.swipeItem.release(offset);
        }
    }

    @Override
    public void setSwipeOffset(SwipeActionHelper helper, float dX) {
        if (this.swipeItem != null) {
            this.swipeItem.move(dX);
        }
    }

    @Override
    @CallSuper
    public void bind(T item, int position) {
        this.itemView.setVisibility(View.VISIBLE);
        if (this.swipeItem != null) {
            this.swipeItem.reset();
        }
    }

    @Override
    @CallSuper
    public void onDetached() {
        super.onDetached();
        this.itemView.setVisibility(View.VISIBLE);
        if (this.swipeItem != null) {
            this.swipeItem.reset();
        }
    }

    /**
     * Returns itself only while the SwipeItem has an active entry; that non-null result is what
     * makes this holder count as open.
     */
    @Override
    public SwipeActionHelper.SwipeCallback getSwipeTarget(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            if (this.swipeItem.activeOrNull() != null) {
                return this;
            }
        }

        return null;
    }

    @Override
    public List<View> getActionViews(SwipeActionHelper helper) {
        return Collections.emptyList();
    }

    @Override
    public boolean canSwipe(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            return this.swipeItem.isSwiping();
        }
        return false;
    }

    @Override
    public void onSwipeBegin(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            this.swipeItem.startSwipe();
        }
    }

    /**
     * The action types go straight into getMovementFlags as swipe flags, so they are read as
     * DIRECTION_LEFT and DIRECTION_RIGHT bits.
     */
    @Override
    public int getSwipeDirection(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            return this.swipeItem.getActionTypes();
        }
        return 0;
    }

    @Override
    public View getSwipeView(SwipeActionHelper helper) {
        if (this.swipeItem != null) {
            return this.swipeItem.getContentView();
        }
        return null;
    }

    @Override
    public void drawForeground(SwipeActionHelper helper, Canvas c) {
        if (this.swipeItem != null) {
            this.swipeItem.drawForeground(c);
        }
    }

    @Override
    public void drawSwipeActions(SwipeActionHelper helper, Canvas canvas) {
        if (this.swipeItem != null) {
            this.swipeItem.drawBackground(canvas);
        }
    }

    @Override
    public void onActionSelected(SwipeActionHelper helper, int action) {

    }

    @Override
    public void onActionChanged(SwipeActionHelper helper, int state) {

    }

    public void setSwipeItem(SwipeItem swipeItem) {
        this.swipeItem = swipeItem;
    }

    public SwipeItem getSwipeItem() {
        return this.swipeItem;
    }

    /**
     * 屏蔽自身布局内容
     */
    public void hideContent() {
        // INVISIBLE keeps the item's space in the layout; getSize then reports the full width, and
        // the next bind makes the item visible again.
        this.itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public float getSize(MarginDividerDecoration decoration) {
        // For example: hidden at width 1080 gives 1080, visible with translation -240 gives -240,
        // and visible with no SwipeItem gives 0.
        if (this.itemView.getVisibility() != View.VISIBLE) {
            return this.itemView.getWidth();
        }

        if (this.swipeItem != null) {
            return this.swipeItem.getTranslation();
        }
        return 0f;
    }
}
