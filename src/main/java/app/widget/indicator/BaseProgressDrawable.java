/*
 * Draws a progress bar with two strokes, a track and an indicator. Subclasses supply the geometry
 * through drawTrack, drawIndicator, updateAnimation and applyProgress. While running is true, each
 * draw paints the indicator and schedules frameCallback about 16 ms ahead. That callback calls
 * updateAnimation and invalidates, which triggers the next draw, so the loop keeps going until
 * stop clears running. setProgress clamps the value, stops any animation and lets the subclass
 * place a static indicator, which draw paints only while progress is above zero.
 */
package app.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Base class for animated progress drawables such as {@link LineProgressDrawable}
 */
public abstract class BaseProgressDrawable extends Drawable implements Animatable, ProgressIndicator {

    /**
     * Used as the starting stroke width for both paints. With the base getIntrinsicWidth and
     * getIntrinsicHeight it gives an intrinsic size of 8 (twice the wider stroke).
     */
    public static final int DEFAULT_STROKE_WIDTH = 4;

    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint trackPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;

    /**
     * Indicator colors cycled by nextColor; colorIndex is the position of the color currently on
     * indicatorPaint, and the constructor starts with colors[0].
     */
    public int[]    colors     = new int[] { 0xcc000000, 0xfffe7865, 0xff842398 };
    /**
     * Kept within 0..1 by setProgress.
     */
    public float    progress;
    public int      colorIndex = 0;

    public BaseProgressDrawable() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        trackPaint.setColor(0x32000000);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);
        indicatorPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        indicatorPaint.setColor(colors[0]);
    }

    /**
     * Shared by start, stop and draw so that all of them schedule and unschedule the same callback
     * object; unscheduling needs the same reference that was scheduled.
     */
    public final Runnable frameCallback = new Runnable() {
        @Override
        public void run() {
            // Once running is false the callback removes itself instead of advancing, so a frame
            // that was queued before stop does not change the animation.
            if (isAnimating(BaseProgressDrawable.this)) {
                updateAnimation();
                invalidateSelf();
            } else {
                unscheduleSelf(this);
            }
        }
    };

    /**
     * Rerunning onBoundsChange with the current bounds lets subclasses recompute geometry that
     * depends on stroke widths.
     */
    public void setTrackWidth(float width) {
        trackPaint.setStrokeWidth(width);
        onBoundsChange(getBounds());
    }

    public void setIndicatorWidth(float width) {
        indicatorPaint.setStrokeWidth(width);
        onBoundsChange(getBounds());
    }

    public float getIndicatorWidth() {
        return indicatorPaint.getStrokeWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to this count afterwards undoes any canvas state that subclass draw methods
        // leave behind.
        final int sc = canvas.save();

        Paint trackPaint = this.trackPaint;

        // A color of 0 (fully transparent) or a zero width skips the track entirely.
        if (trackPaint.getColor() != 0 && trackPaint.getStrokeWidth() > 0)
            drawTrack(canvas, trackPaint);
        Paint indicatorPaint = this.indicatorPaint;
        // While running, the indicator is drawn whatever the progress value is, and each frame
        // requests the next one 16 ms ahead.
        if (running) {
            if (indicatorPaint.getColor() != 0 && indicatorPaint.getStrokeWidth() > 0)
                drawIndicator(canvas, indicatorPaint);
            final long restart = SystemClock.uptimeMillis() + 16;
            scheduleSelf(frameCallback, restart);
        } else if (progress > 0f && indicatorPaint.getColor() != 0 && indicatorPaint.getStrokeWidth() > 0)
            drawIndicator(canvas, indicatorPaint);
        canvas.restoreToCount(sc);
    }

    public abstract void drawIndicator(Canvas canvas, Paint paint);
    public abstract void updateAnimation();
    public abstract void drawTrack(Canvas canvas, Paint paint);
    public abstract void applyProgress(float progress);

    /**
     * Advances colorIndex with wraparound: with three colors and index 2, i becomes 3 and wraps to
     * 0. A single-color array just reapplies colors[0]. Returns the color the paint now holds.
     */
    public int nextColor() {
        int[] colors = this.colors;
        Paint indicatorPaint = this.indicatorPaint;
        if (colors.length > 1) {
            int i = 1 + colorIndex;
            if (i >= colors.length) i = 0;
            indicatorPaint.setColor(colors[i]);
            colorIndex = i;
        } else {
            indicatorPaint.setColor(colors[0]);
        }
        return indicatorPaint.getColor();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public int getIntrinsicHeight() {
        // Twice the wider stroke, e.g. track 4 and indicator 6 give 12.
        float width = Math.max(trackPaint.getStrokeWidth(), indicatorPaint.getStrokeWidth());
        return (int) (width * 2);
    }

    @Override
    public int getIntrinsicWidth() {
        float width = Math.max(trackPaint.getStrokeWidth(), indicatorPaint.getStrokeWidth());
        return (int) (width * 2);
    }

    @Override
    public int getOpacity() {
        final Paint trackPaint = this.trackPaint;
        final Paint indicatorPaint = this.indicatorPaint;

        // Any xfermode on either paint forces TRANSLUCENT; so does an indicator alpha strictly
        // between 0 and 255.
        if (trackPaint.getXfermode() == null && indicatorPaint.getXfermode() == null) {
            // only the indicator color decides between transparent and opaque
            int alpha = Color.alpha(indicatorPaint.getColor());
            if (alpha == 0) {
                return PixelFormat.TRANSPARENT;
            } else if (alpha == 255) {
                return PixelFormat.OPAQUE;
            }
        }

        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the indicator paint's alpha changes; the track keeps its own.
        indicatorPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        boolean changed = false;

        // Filters are compared by reference, and the drawable invalidates only if at least one
        // paint received a different filter object.
        if (trackPaint.getColorFilter() != colorFilter) {
            trackPaint.setColorFilter(colorFilter);
            changed = true;
        }
        if (indicatorPaint.getColorFilter() != colorFilter) {
            indicatorPaint.setColorFilter(colorFilter);
            changed = true;
        }
        if (changed) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // The guard keeps a repeated start from queuing a second callback; the first frame comes
        // 16 ms later.
        if (!running) {
            running = true;
            scheduleSelf(frameCallback, 16 + SystemClock.uptimeMillis());
        }
    }

    @Override
    public void stop() {
        // The invalidate makes draw repaint in static mode, where the indicator appears only if
        // progress > 0.
        if (running) {
            running = false;
            unscheduleSelf(frameCallback);
            invalidateSelf();
        }
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
    }

    /**
     * Example: 1.5 becomes 1 and -0.2 becomes 0. The call to stop comes first so that the fixed
     * value replaces the running animation, then applyProgress lets the subclass place the
     * indicator.
     */
    public void setProgress(float progress) {
        if (progress < 0F) {
            this.progress = 0F;
        } else if (progress > 1F) {
            this.progress = 1F;
        } else {
            this.progress = progress;
        }
        stop();
        applyProgress(this.progress);
        invalidateSelf();
    }

    public int getTrackColor() {
        return trackPaint.getColor();
    }

    public float getTrackWidth() {
        return trackPaint.getStrokeWidth();
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * A null array is ignored. Setting colorIndex to -1 makes nextColor step to index 0, so the
     * first new color is applied at once.
     */
    public void setColors(int[] colors) {
        if (colors == null) return;
        this.colors = colors;
        colorIndex = -1;
        nextColor();
    }

    public static boolean isAnimating(BaseProgressDrawable drawable) {
        return drawable.running;
    }
}
