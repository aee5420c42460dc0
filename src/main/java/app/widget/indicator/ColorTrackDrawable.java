/*
 * Subclasses implement only drawTrack. Each draw() resolves the three lists against the current
 * state and passes the resulting colours along with the shared paint. Because the drawable is
 * stateful, it redraws on every state change. Alpha and colour filter go onto that paint, so they
 * affect only what drawTrack paints with it.
 */
package app.widget.indicator;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of a track drawable with three state colours (left part, right part,
 * thumb); draw() hands the colours of the current state to drawTrack.
 */
public abstract class ColorTrackDrawable extends Drawable {

    public ColorStateList leftColors;
    public ColorStateList rightColors;
    public ColorStateList thumbColors;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorTrackDrawable(ColorStateList leftColors, ColorStateList rightColors, ColorStateList thumbColors) {
        this.leftColors = leftColors;
        this.rightColors = rightColors;
        this.thumbColors = thumbColors;
    }

    public abstract void drawTrack(Canvas canvas, Paint paint, int colorLeft, int colorRight, int thumbColor);

    private int colorOf(ColorStateList colors) {
        // A null list gives colour 0, which is fully transparent; a state with no entry falls back
        // to the list's default colour.
        return colors == null ? 0 : colors.getColorForState(getState(), colors.getDefaultColor());
    }

    @Override
    public void draw(Canvas canvas) {
        drawTrack(canvas, paint, colorOf(leftColors), colorOf(rightColors), colorOf(thumbColors));
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        // Returns true on every change, even if the resolved colours are unchanged.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
