/*
 * Blocks every touch gesture on a RecyclerView while forbidden, either until the block is lifted
 * or until a deadline passes. Intercepting a down hands the rest of that gesture to onTouchEvent,
 * which ignores it, so neither the list nor its items see any of it.
 */
package club.andnext.recyclerview.swipe;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ForbidTouchListener implements RecyclerView.OnItemTouchListener {

    public boolean forbidden;

    // end of the forbidden period in millis, or -1 when it has no end
    public long forbiddenUntil;

    public ForbidTouchListener() {
        forbidden = false;
        forbiddenUntil = -1;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
        this.forbiddenUntil = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (forbidden) {
            // A deadline of zero or less means the block has no end, so setForbiddenFor(true, 0)
            // forbids indefinitely; once a deadline has passed, forbidden stays true but nothing
            // is intercepted.
            if (forbiddenUntil <= 0) {
                return true;
            } else if (System.currentTimeMillis() < forbiddenUntil) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // do nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // do nothing
    }

    public void setForbiddenFor(boolean forbidden, long delayMillis) {
        this.forbidden = forbidden;
        if (delayMillis <= 0) {
            forbiddenUntil = -1;
        } else {
            // For example, a delay of 300 at time T blocks events until T + 300.
            forbiddenUntil = System.currentTimeMillis() + delayMillis;
        }
    }
}
