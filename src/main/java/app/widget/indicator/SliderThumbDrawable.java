/*
 * Draws a horizontal slider: two bars that meet at the thumb center, optional step dots, and a
 * thumb circle. updateThumbPosition turns progress into thumbCenter from the usable length, which
 * is the bounds width minus edgeInset at both ends. In mirrored mode the distance is measured from
 * the right end. onBoundsChange recomputes the length, dot spacing and thumb center, and drawing
 * reads them back. startPress sets pressed after 100 ms, which hides the thumb circle, and release
 * or stop clears it.
 */
package app.widget.indicator;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

/**
 Drawable for a seekbar track with thumb and step dots
 */
public class SliderThumbDrawable extends ColorTrackDrawable implements Animatable {

    /**
     * Thumb distance from its starting end is trackLength * progress; this class does not clamp
     * progress.
     */
    public float progress;
    public Point thumbCenter;

    public int thumbRadius;
    public int dotRadius;
    /**
     * Margin left free at each end of the track; getThumbBounds also uses it as the half width of
     * the thumb area.
     */
    public int edgeInset;
    public int leftTrackWidth;
    public int rightTrackWidth;
    /**
     * Number of intervals between dots; up to stepCount + 1 dots fit along the track.
     */
    public int stepCount;
    public int trackLength;

    public float stepSpacing;
    public boolean animating;
    public boolean mirrored;
    public boolean pressed;
    public Runnable pressRunnable;

    public SliderThumbDrawable(ColorStateList leftColors, ColorStateList rightColors, ColorStateList thumbColors) {
        super(leftColors, rightColors, thumbColors);
        // Runs 100 ms after startPress. It sets pressed, which suppresses the thumb circle, and
        // ends the animating state.
        pressRunnable = new Runnable() {
            @Override
            public void run() {
                pressed = true;
                invalidateSelf();
                animating = false;
            }
        };
        thumbCenter = new Point();
    }

    private int getThumbOffset() {
        // Truncated toward zero: trackLength 200 at progress 0.333 gives 66.
        return (int)((float)trackLength * progress);
    }

    public void setThumbRadius(int radius) {
        thumbRadius = radius;
    }

    public void setDotRadius(int radius) {
        dotRadius = radius;
    }

    public void setEdgeInset(int inset) {
        edgeInset = inset;
    }

    public void setLeftTrackWidth(int trackWidth) {
        // Negative widths become 0, and a zero width turns that bar off in drawTrackSegments.
        if(trackWidth < 0) {
            trackWidth = 0;
        }
        leftTrackWidth = trackWidth;
    }

    public void setRightTrackWidth(int trackWidth) {
        if(trackWidth < 0) {
            trackWidth = 0;
        }
        rightTrackWidth = trackWidth;
    }

    public void startPress() {
        // animating stays true until pressRunnable fires or release clears it.
        long when = SystemClock.uptimeMillis() + 100L;
        scheduleSelf(pressRunnable, when);
        animating = true;
    }

    @Override
    public void start() {
        // no op
    }

    @Override
    public int getIntrinsicHeight() {
        // Largest of the bar widths, the thumb and dot diameters, and twice the inset. Example:
        // bars 4 and 2, thumb radius 10, dot radius 3, inset 12 give 24.
        return Math.max(Math.max(Math.max(Math.max(leftTrackWidth, rightTrackWidth), thumbRadius * 2), dotRadius * 2), edgeInset * 2);
    }

    public float getProgress() {
        return progress;
    }

    public Point getThumbCenter() {
        return thumbCenter;
    }

    public boolean isRunning() {
        return animating;
    }

    public int getRightTrackWidth() {
        return rightTrackWidth;
    }

    public int getThumbRadius() {
        return thumbRadius;
    }

    public int getDotRadius() {
        return dotRadius;
    }

    public int getEdgeInset() {
        return edgeInset;
    }

    public int getLeftTrackWidth() {
        return leftTrackWidth;
    }

    public boolean hasDots() {
        return dotRadius != 0;
    }

    /**
     * Example: width 248 with inset 24 gives trackLength 200; with stepCount 4, dots fall 50
     * apart. The thumb is then placed again for the new bounds.
     */
    public void onBoundsChange(Rect bounds) {
        int right = bounds.right;
        int left = bounds.left;
        trackLength = right - left - edgeInset - edgeInset;
        stepSpacing = (float)trackLength / stepCount;
        updateThumbPosition(progress);
    }

    public void stop() {
        release();
    }

    /**
     * thumbCenter is not recomputed here; the next updateThumbPosition or bounds change applies
     * the flip.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void release() {
        pressed = false;
        animating = false;
        unscheduleSelf(pressRunnable);
        invalidateSelf();
    }

    /**
     * Only the spacing is updated; no redraw is requested.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        stepSpacing = (float)trackLength / stepCount;
    }

    public void updateThumbPosition(float progress) {
        this.progress = progress;
        int offset = getThumbOffset();
        Rect bounds = getBounds();
        // Mirrored positions count inward from the right: right 248, inset 24, offset 50 give x =
        // 174.
        int x = mirrored ? bounds.right - edgeInset - offset : bounds.left + edgeInset + offset;
        thumbCenter.set(x, bounds.centerY());
    }

    public void getThumbBounds(Rect rect) {
        Rect bounds = getBounds();
        int offset = getThumbOffset();
        int x = mirrored ? bounds.right - edgeInset - offset : bounds.left + edgeInset + offset;
        // The area is 2 * edgeInset wide around the thumb and spans the full bounds height.
        rect.set(x - edgeInset, bounds.top, x + edgeInset, bounds.bottom);
    }

    @Override
    public void drawTrack(Canvas canvas, Paint paint, int colorLeft, int colorRight, int thumbColor) {
        // Shifting right by one halves the width with truncation (5 gives 2); the halves are used
        // as each bar's distance above and below center.
        float leftWidth = leftTrackWidth >> 1;
        float rightWidth = rightTrackWidth >> 1;
        // When not mirrored, the segment left of the thumb gets colorRight and rightTrackWidth,
        // and the segment right of it gets colorLeft and leftTrackWidth; mirrored passes them in
        // their named order.
        if(mirrored) {
            drawTrackSegments(canvas, paint, thumbColor, colorLeft, colorRight, leftWidth, rightWidth);
        } else {
            drawTrackSegments(canvas, paint, thumbColor, colorRight, colorLeft, rightWidth, leftWidth);
        }
    }

    private void drawTrackSegments(Canvas canvas, Paint paint, int thumbColor, int leftColor, int rightColor, float leftWidth, float rightWidth) {
        int i;
        Rect bounds = getBounds();
        int x = thumbCenter.x;
        int y = thumbCenter.y;
        int leftEdge = bounds.left + edgeInset;
        int rightEdge = bounds.right - edgeInset;
        // The left bar runs from the inset left edge to the thumb center, and the right bar from
        // the thumb center to the inset right edge.
        if(leftWidth > 0) {
            paint.setColor(leftColor);
            float cy = y;
            canvas.drawRect(leftEdge, cy - leftWidth, x, cy + leftWidth, paint);
        }
        if(rightWidth > 0) {
            paint.setColor(rightColor);
            float cy = y;
            canvas.drawRect(x, cy - rightWidth, rightEdge, cy + rightWidth, paint);
        }
        // Dots are drawn only where their radius exceeds the bar's half height, so they stick out
        // past the bar. Right dots use whatever color the paint holds, which is rightColor if that
        // bar was just drawn. Walking left from rightEdge 224 with spacing 50 and thumb at 74
        // gives dots at 224, 174 and 124, then stops at 74.
        if(dotRadius > rightWidth) {
            i = 0;
            while(true) {
                if(i > stepCount) {
                    break;
                }
                float dotX = rightEdge - i * stepSpacing;
                if(dotX <= x) {
                    break;
                }
                canvas.drawCircle(dotX, y, dotRadius, paint);
                ++i;
            }
        }
        // Left dots run from leftEdge up to and including the thumb x, so a dot that lands exactly
        // on the thumb is drawn in the left color.
        if(dotRadius > leftWidth) {
            paint.setColor(leftColor);
            i = 0;
            while(true) {
                if(i > stepCount) {
                    break;
                }
                float dotX = leftEdge + i * stepSpacing;
                if(dotX > x) {
                    break;
                }
                canvas.drawCircle(dotX, y, dotRadius, paint);
                ++i;
            }
        }
        // The thumb circle is drawn last, over the bars and dots, and is hidden while pressed.
        if(!pressed && thumbRadius > 0) {
            paint.setColor(thumbColor);
            canvas.drawCircle(x, y, thumbRadius, paint);
        }
    }
}
