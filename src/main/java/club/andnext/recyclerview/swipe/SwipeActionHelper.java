/*
 * Coordinates swipe-to-reveal actions on RecyclerView items, acting both as an item decoration and
 * as the owner of a SwipeTouchHelper and three listeners. attach must run first: it stores the
 * list and registers the touch helper, this decoration, the forbid listener, the touch interceptor
 * and the scroll listener, and most methods read the stored list. Gestures arrive through
 * SwipeItemCallback and TouchInterceptor, which pass begin, offset, release and close events
 * through ItemDispatcher to view holders implementing SwipeCallback. Holders of other types are
 * skipped. Each change in whether an item is open reaches the SwipeStateListener through
 * updateOpened, from a posted runnable.
 */
package club.andnext.recyclerview.swipe;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.core.host.page.state.AttachHost;
import app.core.host.page.state.StateHost;
import app.core.host.page.state.StateListener;
import lib.widget.recycler.swipe.SwipeTouchHelper;
import lib.widget.touch.TouchHost;

import java.util.Collections;
import java.util.List;

public class SwipeActionHelper extends RecyclerView.ItemDecoration {

    public static final int DIRECTION_RIGHT = ItemTouchHelper.RIGHT;
    public static final int DIRECTION_LEFT = ItemTouchHelper.LEFT;
    /**
     * END and START map to fixed RIGHT and LEFT, which matches a left-to-right layout whatever the
     * layout direction.
     */
    public static final int DIRECTION_END = ItemTouchHelper.RIGHT;
    public static final int DIRECTION_START = ItemTouchHelper.LEFT;

    public SwipeStateListener stateListener;
    public SwipeTouchHelper itemTouchHelper;
    public View.OnTouchListener touchListener;
    public TouchHost touchHost;

    /**
     * Read by getMovementFlags and isItemViewSwipeEnabled; when false no item can start a swipe,
     * and setEnabled does not close items that are already open.
     */
    public boolean enabled;
    public SwipeItemCallback itemCallback;

    /**
     * Last open state reported by updateOpened; the current state is compared against it so the
     * listener only hears about changes.
     */
    public boolean opened;

    public ItemDispatcher dispatcher;
    public TouchInterceptor touchInterceptor;
    public ForbidTouchListener forbidTouchListener;

    public RecyclerView recyclerView;
    public ScrollListener scrollListener;

    public SwipeActionHelper() {
        this(null);
    }

    /**
     * touchHost may be null; then no state listener is registered, and selection changes do not
     * attach or detach a host.
     */
    public SwipeActionHelper(TouchHost touchHost) {
        this.touchHost = touchHost;

        this.enabled = true;
        this.itemCallback = new SwipeItemCallback();
        this.itemTouchHelper = new SwipeTouchHelper(this.itemCallback);
        this.forbidTouchListener = new ForbidTouchListener();
        this.touchInterceptor = new TouchInterceptor();
        this.scrollListener = new ScrollListener();
        this.opened = false;

        this.dispatcher = new ItemDispatcher(this);

        if (touchHost != null) {
            touchHost.addStateListener(new StateResetListener());
        }
    }

    /**
     * Must run before any method that reads the stored list; the list passed in is used straight
     * away.
     */
    public void attach(@Nullable RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(this);
        // The forbid listener is registered before the interceptor, so RecyclerView offers each
        // gesture to it first; while it intercepts, the interceptor never sees the down.
        recyclerView.addOnItemTouchListener(this.forbidTouchListener);
        recyclerView.addOnItemTouchListener(this.touchInterceptor);
        recyclerView.addOnScrollListener(this.scrollListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTouchForbidden(boolean forbidden) {
        this.forbidTouchListener.setForbidden(forbidden);
    }

    public void setTouchForbiddenFor(boolean forbidden, long delayMillis) {
        this.forbidTouchListener.setForbiddenFor(forbidden, delayMillis);
    }

    public void setStateListener(SwipeStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * True when an attached item is open and still bound to an adapter position. With none open,
     * it falls back to whether any attached, bound item reports canSwipe. An open holder whose
     * position is -1 gives false without that fallback.
     */
    public boolean hasOpenedItem() {
        ViewHolder vh = this.dispatcher.findOpenViewHolder(this.recyclerView);
        if (vh != null) {
            return vh.getAdapterPosition() >= 0;
        }
        return this.dispatcher.hasSwipeableItem(this.recyclerView);
    }

    /**
     * Only attached children are scanned, so an open item scrolled out of view is not found.
     */
    public boolean hasActiveViewHolder() {
        return this.dispatcher.findOpenViewHolder(this.recyclerView) != null;
    }

    public ViewHolder getActiveViewHolder() {
        return this.dispatcher.findOpenViewHolder(this.recyclerView);
    }

    public void invalidateView() {
        this.recyclerView.invalidate();
    }

    public SwipeTouchHelper.Callback getItemCallback() {
        return this.itemCallback;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void notifyItemSwipe(ViewHolder viewHolder) {
        if (this.stateListener != null) {
            this.stateListener.onSwipeItem(this, viewHolder);
        }
    }

    /**
     * Clears both trackers if they point at this holder, so a later selection change or finger
     * lift does not act on it again, then reports the settle and recomputes the open state.
     */
    public void closeItem(ViewHolder viewHolder, int state) {
        if (this.itemCallback.swipingHolder == viewHolder) {
            this.itemCallback.swipingHolder = null;
        }

        if (this.touchInterceptor.touchedHolder == viewHolder) {
            this.touchInterceptor.touchedHolder = null;
        }

        this.dispatcher.onSwipeSettled(viewHolder, state);
        this.updateOpened(false);
    }

    /**
     * Resets every attached item, which also sends onSwipeItem with null, and forgets both tracked
     * holders; the open state then reads false unless an item still reports canSwipe.
     */
    public void reset() {
        this.dispatcher.closeAll(this.recyclerView);
        this.itemCallback.swipingHolder = null;
        this.touchInterceptor.touchedHolder = null;
        this.updateOpened(false);
    }

    public void setItemState(ViewHolder viewHolder, int state) {
        this.dispatcher.onActionChanged(viewHolder, state);
    }

    public void setItemAction(ViewHolder viewHolder, int action) {
        this.dispatcher.onActionSelected(viewHolder, action);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewHolder viewHolder = parent.findContainingViewHolder(parent.getChildAt(i));
            this.dispatcher.drawSwipeActions(viewHolder, c);
        }

        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for(int i = 0; i < count; i++) {
            ViewHolder viewHolder = parent.findContainingViewHolder(parent.getChildAt(i));
            this.dispatcher.drawForeground(viewHolder, c);
        }

        super.onDrawOver(c, parent, state);
    }

    public static boolean containsPoint(View view, float px, float py, float left, float top) {
        return hitTest(view, px, py, left, top);
    }

    /**
     * Bounds are inclusive, and left and top must use the same coordinates as px and py: a 100 x
     * 50 view at left 10, top 20 contains (110, 70) but not (111, 70).
     */
    public static boolean hitTest(View view, float px, float py, float left, float top) {
        return px >= left && px <= left + view.getWidth() && py >= top && py <= top + view.getHeight();
    }

    /**
     * Forwards each call to a holder only if it implements SwipeCallback; asSwipeCallback turns
     * null or any other holder into null, so every method tolerates them and returns an empty
     * default.
     */
    public static class ItemDispatcher {

        public static final String TAG = "SwipeActionHelper$e";

        public SwipeActionHelper helper;

        public ItemDispatcher(SwipeActionHelper helper) {
            this.helper = helper;
        }

        /**
         * Resets every attached swipe holder, open or not, then always notifies the listener with
         * a null holder.
         */
        public void closeAll(RecyclerView recyclerView) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewHolder viewHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));
                SwipeCallback holder = asSwipeCallback(viewHolder);
                if (holder != null) {
                    holder.onSwipeReset(this.helper);
                }
            }

            if (this.helper.stateListener != null) {
                this.helper.stateListener.onSwipeItem(this.helper, null);
            }
        }

        /**
         * Returns the first child, in child order, whose getSwipeTarget is non-null; that non-null
         * target is what marks an item as open.
         */
        public ViewHolder findOpenViewHolder(RecyclerView recyclerView) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewHolder viewHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));

                SwipeCallback holder = this.asSwipeCallback(viewHolder);
                if (holder == null) {
                    continue;
                }

                if (holder.getSwipeTarget(this.helper) != null) {
                    return viewHolder;
                }
            }

            return null;
        }

        public boolean hasSwipeableItem(RecyclerView recyclerView) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ViewHolder viewHolder = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));

                SwipeCallback holder = this.asSwipeCallback(viewHolder);
                if (holder == null) {
                    continue;
                }

                if (viewHolder.getAdapterPosition() >= 0 && holder.canSwipe(this.helper)) {
                    return true;
                }
            }

            return false;
        }

        public View getSwipeView(ViewHolder viewHolder) {
            SwipeCallback holder = this.asSwipeCallback(viewHolder);
            if (holder != null) {
                return holder.getSwipeView(this.helper);
            } else {
                return null;
            }
        }

        public List<View> getActionViews(ViewHolder viewHolder) {
            SwipeCallback holder = this.asSwipeCallback(viewHolder);
            if (holder != null) {
                return holder.getActionViews(this.helper);
            }

            return Collections.emptyList();
        }

        public void onBegin(ViewHolder viewHolder) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onSwipeBegin(this.helper);
            }
        }

        public void setSwipeOffset(ViewHolder viewHolder, float offset) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.setSwipeOffset(this.helper, offset);
            }
        }

        /**
         * Zero for non-swipe holders, which leaves getMovementFlags with no swipe directions.
         */
        public int getSwipeDirection(ViewHolder viewHolder) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                return holder.getSwipeDirection(this.helper);
            } else {
                return 0;
            }
        }

        public void resetSwipe(ViewHolder viewHolder) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onSwipeReset(this.helper);
            }
        }

        public void drawForeground(ViewHolder viewHolder, Canvas c) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.drawForeground(this.helper, c);
            }
        }

        public void onSwipeSettled(ViewHolder viewHolder, int state) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onSwipeSettled(this.helper, state);
            }
        }

        public void onSwipeMoved(ViewHolder viewHolder, float dX) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onSwipeMoved(this.helper, dX);
            }
        }

        public void drawSwipeActions(ViewHolder viewHolder, Canvas canvas) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.drawSwipeActions(this.helper, canvas);
            }
        }

        public void onActionSelected(ViewHolder viewHolder, int action) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onActionSelected(this.helper, action);
            }
        }

        public void onActionChanged(ViewHolder viewHolder, int state) {
            SwipeCallback holder = asSwipeCallback(viewHolder);
            if (holder != null) {
                holder.onActionChanged(this.helper, state);
            }
        }

        public SwipeCallback asSwipeCallback(ViewHolder viewHolder) {
            if (viewHolder instanceof SwipeCallback) {
                return (SwipeCallback) viewHolder;
            } else {
                return null;
            }
        }
    }

    public class SwipeItemCallback extends SwipeTouchHelper.Callback {

        public ViewHolder swipingHolder;

        public SwipeItemCallback() {
            this.swipingHolder = null;
        }

        /**
         * Drag flags are always zero, so items can only be swiped, never dragged.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int dragFlags = 0;
            if (!SwipeActionHelper.this.enabled) {
                return SwipeTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
            }

            // the opened item may be swiped both ways
            if (SwipeActionHelper.this.dispatcher.findOpenViewHolder(recyclerView) == viewHolder) {
                return SwipeTouchHelper.Callback.makeMovementFlags(dragFlags, DIRECTION_LEFT | DIRECTION_RIGHT);
            }

            // Otherwise the holder's own bits decide: SwipeViewHolder passes its action types
            // straight through, and a non-swipe holder gets 0.
            int swipeFlags = SwipeActionHelper.this.dispatcher.getSwipeDirection(viewHolder);
            return SwipeTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return SwipeActionHelper.this.enabled;
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return 0;
        }

        /**
         * With escape velocity, velocity threshold and distance threshold all at Float.MAX_VALUE,
         * no fling speed or distance can reach them; where the item comes to rest is left to the
         * holder's onSwipeMoved when the finger lifts.
         */
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeVelocityThreshold(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeThreshold(ViewHolder viewHolder) {
            return Float.MAX_VALUE;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only frames driven by the finger move the holder; frames drawn after release are
            // ignored because the holder handles its own settle. updateOpened runs on every such
            // frame but only notifies on a change.
            if (isCurrentlyActive) {
                SwipeActionHelper.this.dispatcher.setSwipeOffset(viewHolder, dX);
                SwipeActionHelper.this.updateOpened(true);
            }
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {

        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            // Selecting a holder detaches the host for the length of the swipe, and the release,
            // which arrives as a null holder, attaches it again.
            AttachHost host = SwipeActionHelper.this.touchHost;
            if (host != null) {
                if (viewHolder == null) {
                    host.attach();
                } else {
                    host.detach();
                }
            }

            // Starting a swipe on a holder other than the one last selected closes every item
            // first, so the earlier item does not stay open beside the new one.
            if (this.swipingHolder != null && viewHolder != null && this.swipingHolder != viewHolder) {
                SwipeActionHelper.this.dispatcher.closeAll(SwipeActionHelper.this.recyclerView);
            }

            // On release, the touch helper's last horizontal offset goes to the holder that was
            // swiping. This must read swipingHolder before the field is overwritten with null
            // below.
            if (viewHolder != null) {
                SwipeActionHelper.this.dispatcher.onBegin(viewHolder);
            } else if (this.swipingHolder != null) {
                final float dx = SwipeActionHelper.this.itemTouchHelper.lastDx;
                SwipeActionHelper.this.dispatcher.onSwipeMoved(this.swipingHolder, dx);
            }

            SwipeActionHelper.this.updateOpened(false);
            this.swipingHolder = viewHolder;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    }

    public class TouchInterceptor implements RecyclerView.OnItemTouchListener {

        /**
         * Set when a down lands on the open item; a later up then closes all items, and a list
         * drag clears it.
         */
        public ViewHolder touchedHolder;
        /**
         * Reused across hit tests; its values matter only within a single down event.
         */
        public Rect hitRect = new Rect();

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int actionEv = e.getActionMasked();

            switch (actionEv) {
                case MotionEvent.ACTION_DOWN: {
                    this.touchedHolder = null;

                    // Unless some attached, bound item reports canSwipe, the down passes on
                    // untouched and touchedHolder stays null.
                    if (!SwipeActionHelper.this.dispatcher.hasSwipeableItem(rv)) {
                        break;
                    }

                    // with an item opened, the down event is consumed unless it lands on an action view or outside the opened content
                    boolean consume = true;

                    // The listener is removed and added back around the hit tests; every path
                    // after the removal reaches the re-add before returning, so the listener stays
                    // registered.
                    rv.removeOnItemTouchListener(this);
                    View itemView = rv.findChildViewUnder(e.getX(), e.getY());
                    ViewHolder openedVH = SwipeActionHelper.this.dispatcher.findOpenViewHolder(rv);
                    if (openedVH != null) {
                        // A down where no child lies under the point closes all items and is
                        // consumed.
                        if (itemView == null) {
                            SwipeActionHelper.this.dispatcher.closeAll(SwipeActionHelper.this.recyclerView);
                        } else {
                            ViewHolder clickedVH = rv.findContainingViewHolder(itemView);
                            if (openedVH != clickedVH) {
                                SwipeActionHelper.this.dispatcher.closeAll(SwipeActionHelper.this.recyclerView);

                                // The action views checked belong to the clicked holder, not the
                                // opened one; SwipeViewHolder reports none by default, so for it
                                // the down is consumed.
                                List<View> actionViews = SwipeActionHelper.this.dispatcher.getActionViews(clickedVH);
                                for (View action : actionViews) {
                                    // Converts the action's local bounds into RecyclerView
                                    // coordinates, which are the coordinates the event's x and y
                                    // use here.
                                    hitRect.set(0, 0, action.getWidth(), action.getHeight());
                                    rv.offsetDescendantRectToMyCoords(action, hitRect);

                                    if (SwipeActionHelper.containsPoint(action, e.getX(), e.getY(), hitRect.left, hitRect.top)) {
                                        consume = false;
                                        break;
                                    }
                                }
                            } else {
                                View root = openedVH.itemView;
                                View view = SwipeActionHelper.this.dispatcher.getSwipeView(openedVH);
                                if (view == null) {
                                    consume = false;
                                } else {
                                    // The hit area is the item's rectangle shifted by the content
                                    // view's translation. With left 0, width 1080 and translationX
                                    // -300 it spans x from -300 to 780, so a tap at 400 is
                                    // consumed, while a tap at 900, on the uncovered strip,
                                    // reaches the item.
                                    consume = SwipeActionHelper.containsPoint(root, e.getX(), e.getY(), root.getLeft() + view.getTranslationX(), root.getTop() + view.getTranslationY());
                                }

                                // Recorded whichever way consume falls, so the coming up closes
                                // the item even after a tap on its uncovered strip.
                                this.touchedHolder = openedVH;
                            }
                        }
                    }

                    rv.addOnItemTouchListener(this);

                    // Returning true intercepts the gesture, so a down that only closes an opened
                    // item does not also reach the item beneath; with none opened it passes on.
                    return openedVH != null && consume;
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP: {
                    // Only an up that follows a down on the open item closes anything; after any
                    // other down, the up just clears the tracker.
                    if (this.touchedHolder != null) {
                        SwipeActionHelper.this.dispatcher.closeAll(SwipeActionHelper.this.recyclerView);
                    }
                    this.touchedHolder = null;

                    break;
                }
            }

            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // A gesture taken on its down ends here: lifting the finger closes the touched item.
            if (e.getActionMasked() == MotionEvent.ACTION_UP) onInterceptTouchEvent(rv, e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public class StateResetListener implements StateListener {

        @Override
        public void onStateChanged(StateHost host, int oldState, int newState) {
            // Resets only when the host leaves state 0 for another state; moves between non-zero
            // states, or back to 0, leave items as they are.
            if (oldState == 0 && newState != 0) {
                SwipeActionHelper.this.reset();
            }
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A list drag that starts after a down on the open item closes it at once and clears
            // the tracker, so the later up does not close it again.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (SwipeActionHelper.this.touchInterceptor.touchedHolder != null) {
                    SwipeActionHelper.this.dispatcher.closeAll(recyclerView);
                    SwipeActionHelper.this.touchInterceptor.touchedHolder = null;
                }
            }
        }
    }

    /**
     * Compares the current hasOpenedItem with the cached value and acts only on a change. Going
     * from false to true, it stores true and posts onSwipeStateChanged(helper, false, true);
     * further calls while the item stays open do nothing. Both values are captured at call time,
     * and the listener runs later from the list's message queue.
     */
    public void updateOpened(boolean scrolling) {
        boolean opened = hasOpenedItem();
        boolean previous = this.opened;

        if (opened ^ previous) {
            this.opened = opened;
            if (this.stateListener != null) {
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        SwipeActionHelper.this.stateListener.onSwipeStateChanged(SwipeActionHelper.this, previous, opened);
                    }
                });
            }
        }
    }

    /**
     * onSwipeItem receives a holder from notifyItemSwipe and null from closeAll.
     */
    public interface SwipeStateListener {
        void onSwipeStateChanged(SwipeActionHelper helper, boolean previous, boolean now);
        default void onSwipeItem(SwipeActionHelper helper, ViewHolder vh) {}
    }

    /**
     * Implemented by view holders: findOpenViewHolder treats a non-null getSwipeTarget as open,
     * and hasSwipeableItem checks canSwipe.
     */
    public interface SwipeCallback {
        boolean canSwipe(SwipeActionHelper helper);
        void onSwipeBegin(SwipeActionHelper helper);
        void onSwipeReset(SwipeActionHelper helper);
        void onSwipeSettled(SwipeActionHelper helper, int swipeToState);
        int getSwipeDirection(SwipeActionHelper helper);
        void onSwipeMoved(SwipeActionHelper helper, float offset);
        void setSwipeOffset(SwipeActionHelper helper, float offset);

        SwipeCallback getSwipeTarget(SwipeActionHelper helper);

        View getSwipeView(SwipeActionHelper helper);
        List<View> getActionViews(SwipeActionHelper helper);

        void drawSwipeActions(SwipeActionHelper helper, Canvas canvas);
        void drawForeground(SwipeActionHelper helper, Canvas canvas);

        void onActionSelected(SwipeActionHelper helper, int action);
        void onActionChanged(SwipeActionHelper helper, int state);
    }
}
