package common.modules.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A transparent status bar with dark icons over the screen's own top, as
 * ReleaseActivity sets it inline.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with translucent status cleared and bar backgrounds
        // drawn. The visibility flags lay content under the bar and ask for dark icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
