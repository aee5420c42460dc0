package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a watermark image onto a copy of a picture, at its bottom-right
 * corner, inset by the given paddings (dp).
 */
public final class WatermarkUtils {

    private WatermarkUtils() {
    }

    public static Bitmap drawWatermark(Context context, Bitmap src, Bitmap watermark, int paddingRightDp, int paddingBottomDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // A mutable copy, because a Canvas can only draw into a mutable bitmap; src is untouched.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Example: a 1080-wide picture, a 200-wide mark and 10dp at density 3 give left 850.
        float left = result.getWidth() - watermark.getWidth() - paddingRightDp * density;
        float top = result.getHeight() - watermark.getHeight() - paddingBottomDp * density;
        canvas.drawBitmap(watermark, left, top, null);
        return result;
    }
}
