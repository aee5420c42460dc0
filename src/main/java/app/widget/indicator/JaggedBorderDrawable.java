/*
 * Builds and fills a closed path that follows the bounds, with teeth along each edge. When jagged
 * is true the teeth are quadratic curves bulging outward from a rectangle inset by the spike
 * depth. Otherwise they are straight zigzag points pushed inward from the bounds. toothCounts sets
 * how many teeth each edge gets, and zero gives a straight edge. Spike depths are random between
 * minSpike and maxSpike when random is set, or fixed at their midpoint. The path is rebuilt on
 * bounds changes and by setJagged; draw passes it to drawPathShape, which subclasses can override.
 */
package app.widget.indicator;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * Border drawable for progress indicators
 */
public class JaggedBorderDrawable extends Drawable {

    public Paint     paint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path      path      = new Path();

    public int       color;
    public int        maxSpike   = 24;
    public int        minSpike   = 4;
    public Rect       toothCounts = new Rect();
    public boolean    jagged      = true;
    public Random     random      = new Random();

    /**
     * With random set, the depth is minSpike plus 0..(maxSpike - minSpike - 1): 4..23 with the
     * defaults. Without it, the depth is the fixed midpoint, 14.
     */
    private int randomSpikeLength() {
        return random != null ? minSpike + random.nextInt(maxSpike - minSpike) : (maxSpike + minSpike) / 2;
    }

    /**
     * Depth used to inset the curved path's base rectangle. With random set it is maxSpike (24),
     * larger than any random depth, so outward curves stay inside the bounds.
     */
    private int averageSpikeLength() {
        return random != null ? maxSpike : (maxSpike + minSpike) / 2;
    }

    /**
     * The path is not rebuilt here; new depths apply at the next updatePath.
     */
    public void setSpikeRange(final int minDepth , final int maxDepth) {
        this.minSpike = minDepth;
        this.maxSpike = maxDepth;
    }

    /**
     * Unlike setColor, this does not invalidate, so the change shows at the next redraw.
     */
    public void setPaintColor(final int color) {
        if (this.color == color) return;
        this.color = color;
        this.paint.setColor(color);
    }

    public JaggedBorderDrawable() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        // The Rect is used only as four per-edge tooth counts, not as coordinates.
        toothCounts.top = 36;
        toothCounts.left = 25;
        toothCounts.right = 25;
        toothCounts.bottom = 36;
    }

    /**
     * The path is not rebuilt here either; counts take effect at the next bounds change or
     * setJagged call.
     */
    public void setToothCounts(int l , int t , int r , int b) {
        toothCounts.set(l , t , r , b);
    }

    public boolean isJagged() {

        return jagged;
    }

    @Override
    public void draw(Canvas canvas) {
        drawPathShape(canvas, path, paint);
    }

    public int getAlpha() {

        return paint.getAlpha();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    public void setAlpha(int alpha) {

        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {

        paint.setColorFilter(colorFilter);
    }

    /**
     * Rebuilds using the current bounds so the new style shows at once.
     */
    public void setJagged(boolean jagged) {
        if (this.jagged == jagged)
            return;
        this.jagged = jagged;
        updatePath(getBounds());
    }

    /**
     * Does the same as setRandomEnabled. Turning randomness off fixes every spike at the midpoint
     * depth from the next rebuild on.
     */
    public void setRandomized(boolean randomized) {
        if (randomized) {
            if (random == null)
                random = new Random();
        } else {
            random = null;
        }
    }

    public int getOpacity() {

        return PixelFormat.UNKNOWN;
    }

    public Paint getPaint() {

        return paint;
    }

    public void setRandomEnabled(final boolean enabled) {
        if (enabled) {
            if (random == null)
                random = new Random();
        } else {
            random = null;
        }
    }

    public boolean isRandomized() {
        return random != null;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        if (this.color == color)
            return;
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * Insets each edge that has teeth by spikeH, then walks the inset rectangle counterclockwise
     * from top-left: down the left edge, right along the bottom, up the right edge, and left along
     * the top. Each tooth is a quadratic curve two half-lengths long whose control point sits off
     * the edge by a spike depth, with the sign alternating. Example: a 200-high left edge with 25
     * teeth gives k = 4, so each curve spans 8.
     */
    public void buildCurvedPath(int left, int top, int right, int bottom) {
        final int spikeH = averageSpikeLength();
        int left_ = left + (toothCounts.left > 0 ? spikeH : 0);
        int top_ = top + (toothCounts.top > 0 ? spikeH : 0);
        int right_ = right - (toothCounts.right > 0 ? spikeH : 0);
        int bottom_ = bottom - (toothCounts.bottom > 0 ? spikeH : 0);
        path.reset();
        float x1 = left_;
        float y1 = top_;
        path.moveTo(x1, y1);
        float k;
        float off;
        if (toothCounts.left > 0) {
            // k is half a tooth; each curve has its control point at +k and ends at +2k. Only
            // count - 1 teeth come from the loop.
            k = (float) (bottom_ - top_) / (toothCounts.left * 2);
            off = 0f;
            float curY = y1;
            for (int i = 0, size = toothCounts.left - 1; i < size; i++) {
                // On the left edge even teeth bulge to negative x, into the inset margin; the same
                // outward-on-even pattern is used on every edge.
                off = i % 2 == 0 ? -randomSpikeLength() : randomSpikeLength();
                float ctrlY = curY + k;
                curY = ctrlY + k;
                path.quadTo(x1 + off, ctrlY, x1, curY);
            }
            // The final tooth ends exactly at bottom_ instead of an accumulated float position,
            // and reuses the last offset.
            path.quadTo(x1 + off, bottom_, x1, bottom_);
        } else {
            // Without teeth the edge is a straight line and no offset carries over.
            path.lineTo(x1, bottom_);
            off = 0f;
        }
        // y walks up along the right edge afterwards
        float y = bottom_;
        if (toothCounts.bottom > 0) {
            k = (float) (right_ - left_) / (toothCounts.bottom * 2);
            float curX = x1;
            for (int i = 0, size = toothCounts.bottom - 1; i < size; i++) {
                // Bottom edge: even teeth bulge downward (+y), outward.
                off = i % 2 == 0 ? randomSpikeLength() : -randomSpikeLength();
                float ctrlX = curX + k;
                curX = ctrlX + k;
                path.quadTo(ctrlX, y + off, curX, y);
            }
            path.quadTo(right_, y + off, right_, y);
        } else {
            path.lineTo(right_, y);
        }
        // x walks left along the top edge afterwards
        float x = right_;
        if (toothCounts.right > 0) {
            k = (float) (bottom_ - top_) / (toothCounts.right * 2);
            for (int i = 0, size = toothCounts.right - 1; i < size; i++) {
                // Right edge: even teeth bulge to +x, outward.
                off = i % 2 == 0 ? randomSpikeLength() : -randomSpikeLength();
                float ctrlY = y - k;
                y = ctrlY - k;
                path.quadTo(x + off, ctrlY, x, y);
            }
            // Ends exactly at the top corner y1 so the top edge starts from the corner.
            path.quadTo(x + off, y1, x, y1);
        } else {
            path.lineTo(x, y1);
        }
        if (toothCounts.top > 0) {
            k = (float) (right_ - left_) / (toothCounts.top * 2);
            for (int i = 0, size = toothCounts.top - 1; i < size; i++) {
                // Top edge: even teeth bulge upward (-y), outward.
                off = i % 2 == 0 ? -randomSpikeLength() : randomSpikeLength();
                float ctrlX = x - k;
                x = ctrlX - k;
                path.quadTo(ctrlX, y1 + off, x, y1);
            }
            // Closes at the start point x1, y1.
            path.quadTo(x1, off + y1, x1, y1);
        } else {
            path.lineTo(x1, y1);
        }
        path.close();
    }

    public void drawPathShape(Canvas canvas, Path path, Paint paint) {

        canvas.drawPath(path, paint);
    }

    public void updatePath(final Rect bounds) {
        if (jagged) {
            buildCurvedPath(bounds.left, bounds.top, bounds.right, bounds.bottom);
        } else {
            buildZigzagPath(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        invalidateSelf();
    }

    /**
     * Walks the full bounds counterclockwise. Each edge with teeth is cut into count steps; even
     * steps lie on the edge and odd steps are pushed inward by a spike depth. Example: a 250-high
     * left edge with 25 teeth gives k = 10, so points fall at y 0, 10, 20 …, with every odd one
     * moved right by a spike.
     */
    public void buildZigzagPath(int left, int top, int right, int bottom) {
        float k;
        path.reset();
        path.moveTo(left, top);
        if (toothCounts.left > 0) {
            k = (float) (bottom - top) / toothCounts.left;
            for (int i = 0; i < toothCounts.left; i++) {
                if (i % 2 == 0) {
                    path.lineTo(left, top + i * k);
                } else {
                    path.lineTo(left + randomSpikeLength(), top + i * k);
                }
            }
        }
        // Each edge ends with a line to its corner, so the outline reaches every corner whatever
        // the tooth count.
        path.lineTo(left, bottom);
        if (toothCounts.bottom > 0) {
            k = (float) (right - left) / toothCounts.bottom;
            for (int i = 0; i < toothCounts.bottom; i++) {
                if (i % 2 == 0) {
                    path.lineTo(left + (i * k), bottom);
                } else {
                    path.lineTo(left + (i * k), bottom - randomSpikeLength());
                }
            }
        }
        path.lineTo(right, bottom);
        if (toothCounts.right > 0) {
            k = (float) (bottom - top) / toothCounts.right;
            for (int i = 0; i < toothCounts.right; i++) {
                if (i % 2 == 0) {
                    path.lineTo(right, bottom - i * k);
                } else {
                    path.lineTo(right - randomSpikeLength(), bottom - i * k);
                }
            }
        }
        path.lineTo(right, top);
        if (toothCounts.top > 0) {
            k = (float) (right - left) / toothCounts.top;
            for (int i = 0; i < toothCounts.top; i++) {
                if (i % 2 == 0) {
                    path.lineTo(right - (i * k), top);
                } else {
                    path.lineTo(right - (i * k), top + randomSpikeLength());
                }
            }
        }
        path.lineTo(left, top);
        path.close();
    }
}
