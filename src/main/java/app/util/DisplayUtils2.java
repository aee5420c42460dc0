/*
 * Metrics are read afresh from AppContext on each call, so these fail before AppContext.init;
 * screenWidth and dp2px just forward.
 */
package app.util;

import android.util.DisplayMetrics;

import app.core.AppContext;

/**
 * Screen size and dp conversion on the application context's display metrics.
 */
public final class DisplayUtils2 {

    private DisplayUtils2() {
    }

    private static DisplayMetrics metrics() {
        return AppContext.get().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, hence 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
