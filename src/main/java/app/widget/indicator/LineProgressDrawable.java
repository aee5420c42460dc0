/*
 * Draws a horizontal line progress bar along the vertical center of the bounds. In fixed mode the
 * indicator runs from startX to the progress fraction of the width. While animating, phase moves a
 * segment's center from startX to endX, and mode shapes the segment's length. Each time phase
 * wraps past 1, the color and mode advance together.
 */
package app.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class LineProgressDrawable extends BaseProgressDrawable {

    public float startX;
    public float centerY;
    public float endX;

    public LineProgressDrawable() {
    }

    public LineProgressDrawable(float phaseStep) {

        this.phaseStep = phaseStep;
    }

    public float lineLeft;
    public float lineRight;
    public float phase;
    /**
     * Replaced by half the bounds width on each non-empty bounds change.
     */
    public float maxLength = 400f;
    /**
     * Added to phase each frame; at 0.008 one lap takes about 125 frames.
     */
    public float phaseStep = 0.008f;// animation steps
    public int   mode      = 1;

    @Override
    public void applyProgress(float progress) {

        lineLeft = startX;
        // Example: startX 0, endX 300, progress 0.5 gives a line from 0 to 150.
        lineRight = startX + (endX - startX) * progress;
    }

    @Override
    public void drawTrack(Canvas canvas, Paint trackPaint) {
        canvas.drawLine(startX, centerY, endX, centerY, trackPaint);
    }

    @Override
    public void drawIndicator(Canvas canvas, Paint indicatorPaint) {
        canvas.drawLine(lineLeft, centerY, lineRight, centerY, indicatorPaint);
    }

    @Override
    public int nextColor() {
        // Cycles 1, 2, 3, then back to 1, so each lap gets both a new shape and a new color.
        mode++;
        if (mode > 3) mode = 1;
        return super.nextColor();
    }

    @Override
    public void updateAnimation() {
        phase += phaseStep;
        // Example: phase 1.004 becomes 0.004 and the next color and mode are applied.
        if (phase > 1) {
            phase -= 1;
            nextColor();
        }
        float coreLength = (endX - startX) * phase;
        float center = coreLength + startX;
        float halfLength;

        switch (mode) {
            case 1:
                if (phase > 0.5f) {
                    halfLength = maxLength * (1f - phase);
                } else {
                    halfLength = maxLength * phase;
                }
                break;
            case 2:
                halfLength = maxLength * phase / 2;
                if (center + halfLength > endX) {
                    halfLength = endX - center;
                }
                break;
            default:
                if (coreLength * 2 > maxLength) {
                    halfLength = maxLength / 2f;
                } else {
                    halfLength = coreLength;
                }
                if (center + halfLength > endX) {
                    halfLength = endX - center;
                }
        }
        lineLeft = center - halfLength;
        lineRight = center + halfLength;
    }

    @Override
    public int getIntrinsicWidth() {
        // A very large width asks a layout for as much horizontal room as it will give.
        return Short.MAX_VALUE;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.max(trackPaint.getStrokeWidth(), indicatorPaint.getStrokeWidth());
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds are skipped, so geometry from the last non-empty bounds is kept.
        if (bounds.left != 0 || bounds.top != 0 || bounds.right != 0 || bounds.bottom != 0) {
            startX = (float) bounds.left;
            endX = (float) bounds.right;
            centerY = (float) bounds.centerY();
            maxLength = (endX - startX) * 0.5F;
            if (progress != 0) applyProgress(progress);
        }
    }
}
