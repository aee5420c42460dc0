package app.core.common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The window of a form screen resizes above the soft keyboard, so the
 * focused field stays visible.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    public static void adjust(Activity activity) {
        // Replaces the activity's whole soft-input mode, including any state flag set in the
        // manifest.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
