/*
 * Fills a jagged border shape with a circle that grows from the top-left corner of the bounds. The
 * circle reaches the bounds' diagonal in 500 ms and slows down as it goes. The first draw paints
 * nothing and only starts the animation. animationRunnable then sets radius from the interpolated
 * elapsed time every 16 ms and invalidates. Later draws clip to the inherited border path and fill
 * the circle.
 */
package app.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 Animated drawable for progress view
 */
public class CircularRevealDrawable extends JaggedBorderDrawable implements ProgressIndicator {

    /**
     * Diagonal of the bounds, so the circle covers the whole rectangle at full size: 300x400 gives
     * 500.
     */
    public float    maxRadius;
    public float    radius;
    public Point    center;
    public final Runnable animationRunnable;
    /**
     * Uptime at which the reveal begins; start sets it 96 ms in the future and elapsed time is
     * measured from it.
     */
    public long     startTime;

    public static final int DURATION_MS = 500;
    public Interpolator interpolator = new DecelerateInterpolator(1.2f);

    public boolean firstFrame = true;
    public boolean running    = false;

    @Override
    public void drawPathShape(Canvas canvas, Path path, Paint paint) {
        // Because of this branch the shape is invisible until the animation runs; clipping to path
        // keeps the circle inside the jagged outline.
        if (firstFrame) {
            firstFrame = false;
            start();
        } else {
            final int sc = canvas.save();
            canvas.clipPath(path);
            canvas.drawCircle(center.x, center.y, radius, paint);
            canvas.restoreToCount(sc);
        }
    }

    public CircularRevealDrawable() {
        center = new Point();
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                long elapsedMs = now - startTime;
                // After the duration the radius snaps to the full diagonal and the runnable stops
                // rescheduling itself.
                if (elapsedMs > DURATION_MS) {
                    unscheduleSelf(this);
                    setRevealFraction(1f);
                    running = false;
                } else {
                    // Elapsed 250 ms feeds 0.5 into the decelerating interpolator, whose output is
                    // larger than 0.5, so most of the growth happens early.
                    float f = interpolator.getInterpolation((float) elapsedMs / DURATION_MS);
                    setRevealFraction(f);
                    scheduleSelf(this, now + 16);
                }
            }
        };
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        center.set(bounds.left, bounds.top);
        final int w = bounds.right - bounds.left;
        final int h = bounds.bottom - bounds.top;
        maxRadius = (float) Math.sqrt(w * w + h * h);
        // A bounds change resets the circle to full size, so the shape is fully covered until the
        // next animation frame.
        radius = maxRadius;
    }

    public void start() {
        // Restarting while running cancels the pending frame so only one runnable chain is active.
        if (running) unscheduleSelf(animationRunnable);
        running = true;
        startTime = SystemClock.uptimeMillis() + 96;
        scheduleSelf(animationRunnable, startTime);
    }

    public void stop() {
        unscheduleSelf(animationRunnable);
    }

    public void setRevealFraction(float f) {
        // Example: f = 0.5 with maxRadius 500 gives radius 250.
        radius = maxRadius * f;
        invalidateSelf();
    }
}
