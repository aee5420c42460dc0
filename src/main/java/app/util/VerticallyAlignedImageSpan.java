/*
 * Image span that places its drawable at the line bottom, on the baseline, or centred on the text.
 * It reports font metrics sized to the drawable so the line makes room for it.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticallyAlignedImageSpan extends ImageSpan {

    public int alignCenter = ALIGN_CENTER;

    public VerticallyAlignedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticallyAlignedImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Starts with the drawable's bottom on the line bottom; baseline alignment then lifts it
        // by the font descent. bounds.bottom serves as the drawable height, so bounds are taken to
        // start at zero.
        int transY = bottom - b.getBounds().bottom; // align bottom to bottom

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == alignCenter) {
            // Centres on the midpoint of ascent and descent around baseline y: y 50, ascent -30
            // and descent 8 give 39, so a 20-pixel drawable is drawn from 29.
            transY = (y + fm.descent + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // With a 40-pixel drawable and a 32-pixel font, centerY 20 and fontCenterY 8 give
            // ascent -28 and descent 12, a 40-pixel line.
            int centerY = drHeight / 2;
            int fontCenterY = fontHeight / 4;
            int offsetY = centerY - fontCenterY;

            fm.ascent = -(centerY + fontCenterY);
            fm.top = -(centerY + fontCenterY);
            fm.bottom = offsetY;
            fm.descent = offsetY;
        }

        // The width is bounds.right, which equals the drawable width when bounds start at zero.
        return rect.right;
    }

}
