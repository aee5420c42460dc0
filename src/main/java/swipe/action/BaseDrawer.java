/*
 * Holds one swipe direction's state for a row's content view and turns drag input into a
 * translation. A drag begins with startDrag, which takes the view's current translation as
 * baseOffset. setDragOffset then updates dragOffset, and getClampedOffset damps the sum and caps
 * it at the view width. Tagged Transition animations run alongside it. updateAnimations runs from
 * SwipeItem's draw pass: it drops finished transitions and, once none remain and the view is back
 * at zero, reports the pending position and the close to the owning SwipeItem.
 */
package swipe.action;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import club.andnext.recyclerview.swipe.SwipeActionHelper;

import java.util.ArrayList;

public abstract class BaseDrawer {

    public static final int DIRECTION_RIGHT = ItemTouchHelper.RIGHT;
    public static final int DIRECTION_LEFT = ItemTouchHelper.LEFT;
    /**
     * Compared with the absolute release velocity in isFlingVelocity, so 1200 or more in either
     * direction counts as a fling.
     */
    public static final int FLING_VELOCITY = 1200;
    /**
     * Default length in milliseconds given to each Transition's ValueAnimator; setDuration can
     * override it per transition.
     */
    public static final int ANIMATION_DURATION = 200;

    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;

    public static final String SLIDE_TAG = "slide";
    public static final String SCROLL_TAG = "scroll";
    public static final String RECOVER_TAG = "recover";

    /**
     * One of the two direction constants; SwipeItem also ORs it into a bit mask in getActionTypes.
     */
    public int type;
    /**
     * Translation already present when the drag started; adding dragOffset gives the raw offset in
     * getOffset.
     */
    public float baseOffset;
    public float dragOffset;
    /**
     * Added after damping, toward this drawer's direction, so it is not slowed by the threshold
     * resistance.
     */
    public float extraOffset;
    /**
     * Null means nothing to report. release passes it to onActionStarted and keeps it, so
     * updateAnimations can later pass it to onActionEnded.
     */
    public Integer pendingPosition;
    public SwipeItem swipeItem;
    public View itemView;
    public ArrayList<Transition> animations;

    public BaseDrawer(int type) {
        this.type = type;
        pendingPosition = null;
        animations = new ArrayList<>();
    }

    public void attach(SwipeItem swipeItem, View itemView) {
        this.swipeItem = swipeItem;
        this.itemView = itemView;
    }

    public void updateAnimations(Canvas canvas) {
        // Dismiss finished animations
        int n = animations.size();

        if (n > 0) {
            getHelper().invalidateView();
            // Walks backward so that removing an entry does not shift entries not yet visited.
            for (int i = n - 1; i >= 0; i--) {
                Transition item = animations.get(i);
                if (item.finished) {
                    animations.remove(i);
                }
            }

            // Both conditions are needed: transitions may finish before the view's translation is
            // back to zero. pendingPosition is cleared before the callback so it is reported only
            // once. onActionEnded runs before onActionClosed because onActionClosed may clear
            // SwipeItem.activeAction, and onActionEnded ignores any drawer that is not active.
            if (animations.size() == 0 && itemView.getTranslationX() == 0) {
                if (pendingPosition != null) {
                    int position = pendingPosition;
                    pendingPosition = null;
                    swipeItem.onActionEnded(this, position);
                }
                swipeItem.onActionClosed(this);
            }
        }
    }

    /**
     * Gets swipe direction.
     *
     * @return One of {@link #DIRECTION_RIGHT} or {@link #DIRECTION_LEFT}
     */
    public int getType() {
        return type;
    }

    public void drawBackground(Canvas canvas) {
    }

    public void setDragOffset(float dx) {
        dragOffset = dx;
    }

    public SwipeActionHelper getHelper() {
        return swipeItem.helper;
    }

    public float getSwipeThreshold() {
        // The golden-ratio fraction of the width; a 1000 px wide view gets a 618 px threshold.
        return 0.618f * itemView.getWidth();
    }

    public abstract void prepareView(View view);

    public float getOffset() {
        return baseOffset + dragOffset;
    }

    /**
     * Movement against the direction is divided down from the start, and movement with it only
     * beyond the threshold. Example with RIGHT and threshold 618: a raw 818 has 200 excess, dampen
     * gives 200/618*9+3 ≈ 5.91, 200/5.91 ≈ 33.8, result ≈ 651.8. A raw -100 gives -100/4.46 ≈
     * -22.4.
     */
    public float getDampedOffset() {
        float real = getOffset();
        float threshold = getSwipeThreshold();

        // Damp the offset so that sliding against or past the threshold meets resistance.
        if (type == DIRECTION_RIGHT) {
            if (real < 0) {
                real /= dampen(real, threshold);
            } else if (real > 0) {
                if (real > threshold) {
                    real -= threshold;
                    real /= dampen(real, threshold);
                    real += threshold;
                }
            }
        } else if (type == DIRECTION_LEFT) {
            if (real < 0) {
                if (real < -threshold) {
                    real += threshold;
                    real /= dampen(real, threshold);
                    real -= threshold;
                }
            } else if (real > 0) {
                real /= dampen(real, threshold);
            }
        }
        return real;
    }

    public boolean hasAnimations() {
        return animations.size() > 0;
    }

    public void startDrag() {
        // Starting from the current translation lets a drag on an already open row continue from
        // where it rests instead of jumping back to zero.
        baseOffset = itemView.getTranslationX();
        dragOffset = 0;
        extraOffset = 0;
        pendingPosition = null;
        clearAnimations();
    }

    public void reset() {
        baseOffset = 0;
        dragOffset = 0;
        extraOffset = 0;
        pendingPosition = null;
        clearAnimations();
    }

    /**
     * Unlike reset, this keeps running animations and pendingPosition, so an animation started by
     * a subclass can finish and report onActionEnded afterwards.
     */
    public void release(float velocityX) {
        baseOffset = 0;
        dragOffset = 0;
        extraOffset = 0;

        if (pendingPosition != null) {
            swipeItem.onActionStarted(this, pendingPosition);
        }
    }

    /**
     * Clamps dragging translation.
     *
     * @return The clamped translation for view
     */
    public float getClampedOffset() {
        // Only the far edge is capped, at width for RIGHT and at -width for LEFT; the damped
        // opposite side stays uncapped.
        float real = getDampedOffset();
        float width = itemView.getWidth();

        if (type == DIRECTION_RIGHT) {
            real += extraOffset;
            if (real > width) {
                real = width;
            }
        } else if (type == DIRECTION_LEFT) {
            real -= extraOffset;
            width = -width;
            if (real < width) {
                real = width;
            }
        }

        return real;
    }

    public BaseDrawer acceptDirection(float dx) {
        // Positive dx maps to RIGHT and zero or negative dx to LEFT; a mismatch returns null so
        // SwipeItem tries the next drawer.
        return (dx > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT) == type ? this : null;
    }

    public void recover() {
        baseOffset = 0;
        dragOffset = 0;
        extraOffset = 0;
        pendingPosition = null;
        clearAnimations();

        // Queues a return-to-zero transition only when the view is actually translated; at zero
        // nothing is added.
        if (itemView.getTranslationX() != 0) {
            Transition animation = new Transition(RECOVER_TAG, itemView.getTranslationX(), 0);
            addAnimation(animation);
        }
    }

    // Utils

    /**
     * Calculates a value that generates an easing gap.
     *
     * @param dx  offset dx
     * @param dis max distance
     *
     * @return Divider rate
     */
    public float dampen(float dx, float dis) {
        // The divisor grows linearly from 3 at dx 0 to 12 when |dx| equals the distance. For
        // example, dx 309 with distance 618 gives 309/618*9+3 = 7.5. A zero distance falls back to
        // the view width.
        float base = Math.abs(dis);

        if (base == 0) {
            base = itemView.getWidth();
        }

        return Math.abs(dx) / base * 9.0f + 3.0f;
    }

    public boolean isFlingVelocity(float velocityX) {
        return Math.abs(velocityX) >= FLING_VELOCITY;
    }

    public void cancelAnimation(String animTag) {
        Transition toCancel = findAnimation(animTag);
        if (toCancel == null) {
            return;
        }
        // Cancelling marks the transition finished through onAnimationCancel; it is also removed
        // at once, not on the next draw. Only the first transition with the tag is affected.
        toCancel.cancel();
        animations.remove(toCancel);
    }

    public Transition addAnimation(Transition newItem) {
        this.getHelper().invalidateView();
        animations.add(newItem);
        newItem.start();
        return newItem;
    }

    public void clearAnimations() {
        // Cancels before removing so that no animator keeps updating a transition that is no
        // longer tracked.
        for (int i = animations.size() - 1; i >= 0; i--) {
            Transition item = animations.get(i);
            item.cancel();
            animations.remove(i);
        }
    }

    public Transition findAnimation(String animTag) {
        for (Transition animation : animations) {
            // Tags are never null, because the Transition constructor maps null to an empty
            // string.
            if (animation.tag.equals(animTag)) {
                return animation;
            }
        }
        return null;
    }

    public void onActivated(boolean animate) { }

    public static int measureWidth(View view) {
        int width = view.getWidth();
        // A view not yet laid out reports width 0, so it is measured without constraints to get
        // its natural width.
        if (width <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Runs a ValueAnimator from 0 to 1 and stores its eased fraction. getValue maps that fraction
     * onto the range from..to, so one animator type serves any pair of offsets.
     */
    public static class Transition implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        public String tag;
        public float from;
        public float to;
        public boolean finished = false;
        public ValueAnimator animator;
        public float fraction;

        public Transition(String animTag, float from, float to) {
            tag = animTag == null ? "" : animTag;
            this.from = from;
            this.to = to;

            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(this);
            animator.addUpdateListener(this);
            fraction = 0;
        }

        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        public float getFraction() {
            return fraction;
        }

        public float getFrom() {
            return from;
        }

        public float getValue() {
            // For example, from 300 to 0 at fraction 0.25 gives 300 + 0.25 * (0 - 300) = 225.
            return from + fraction * (to - from);
        }

        public void start() {
            animator.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Both end and cancel set finished, so updateAnimations drops the transition either
            // way.
            finished = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            finished = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            fraction = animation.getAnimatedFraction();
        }

        public void cancel() {
            animator.cancel();
        }
    }
}
