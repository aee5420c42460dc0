package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.core.AppContext;

/**
 * Toasts on the application context. The gravity and background set before a
 * show() stay for the following toasts. May be called from any thread.
 */
public final class ToastUtil {

    /**
     * -1 means no gravity has been set, so the toast keeps the system placement.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int backgroundColor;
    private static boolean hasBackgroundColor;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    public static void setBackgroundColor(int color) {
        backgroundColor = color;
        hasBackgroundColor = true;
    }

    public static void show(final CharSequence text) {
        // Off the main thread the call is posted to it, and the toast is built there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // The application context means the toast holds no activity.
        Toast toast = Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        // getView returns null for text toasts on newer Android, so the colour is not applied
        // there.
        View view = toast.getView();
        if (hasBackgroundColor && view != null) {
            view.setBackgroundColor(backgroundColor);
        }
        toast.show();
    }

    /** Same as show(): the name RegisterActivity and ReleaseActivity call. */
    public static void showWarning(CharSequence text) {
        show(text);
    }

    /** Same as show(): the name MemberSettingFragment and messageListFragment call. */
    public static void showToast(CharSequence text) {
        show(text);
    }
}
