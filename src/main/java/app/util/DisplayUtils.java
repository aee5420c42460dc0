/*
 * Rescales the screen's xdpi so that pxToDp and dpToPx treat 72 units as one inch of the adjusted
 * xdpi, letting a layout unit span a chosen fraction of the screen. The adapt methods write the
 * new xdpi both into the metrics of the given Resources and into the application's own metrics,
 * which the conversions read.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.core.AppContext;

import java.lang.reflect.Field;

public final class DisplayUtils {

    public static Field tmpMetricsField;

    public static boolean metricsResolved = false;

    /**
     * The first call decides, from that Resources' class name, whether to read the hidden
     * mTmpMetrics field by reflection, and caches the field. Later calls reuse that decision for
     * any Resources and return null when no field was cached or the read fails.
     */
    public static DisplayMetrics getTmpMetrics(Resources res) {
        if (!metricsResolved) {
            final String resClass = res.getClass().getSimpleName();
            // 部分定制的 Resources 实现需通过反射读取 mTmpMetrics
            final boolean neededClass = "MiuiResources".equals(resClass) || "XResources".equals(resClass);
            DisplayMetrics sysMetrics = null;
            if (neededClass) {
                try {
                    tmpMetricsField = Resources.class.getDeclaredField("mTmpMetrics");
                    tmpMetricsField.setAccessible(true);
                    sysMetrics = (DisplayMetrics) tmpMetricsField.get(res);
                } catch (final Exception ignored) {
                }
            }
            metricsResolved = true;
            return sysMetrics;
        } else {
            if (tmpMetricsField == null) {
                return null;
            }
            try {
                return ((DisplayMetrics) tmpMetricsField.get(res));
            } catch (final Exception ignored) {
            }
            return null;
        }
    }

    /**
     * Falls back to the public display metrics whenever the reflective read yields null.
     */
    public static DisplayMetrics getMetrics(Resources res) {
        final DisplayMetrics tmp = getTmpMetrics(res);
        if (tmp == null) {
            return res.getDisplayMetrics();
        } else {
            return tmp;
        }
    }

    public static Resources adaptDensity(Resources res) {

        final DisplayMetrics metrics = getMetrics(res);
        float density = metrics.density;
        // With density 3 this gives 216, so dpToPx(1) returns 3, the same as a standard dp.
        float targetXDpi = 72f * density;
        metrics.xdpi = targetXDpi;
        setXdpi(targetXDpi);

        return res;
    }

    public static Resources adaptWidth(Resources res, int dColumns) {
        final DisplayMetrics metrics = getMetrics(res);

        // For 1080 pixels and 360 columns xdpi becomes 216, so dpToPx(360) returns 1080, the full
        // width; zero columns yields an infinite xdpi.
        float targetXDpi = 72f * metrics.widthPixels / dColumns;
        metrics.xdpi = targetXDpi;
        setXdpi(targetXDpi);

        return res;
    }

    public static Resources adaptHeight(Resources res, int dLines) {
        final DisplayMetrics metrics = getMetrics(res);

        float targetXDpi = 72f * metrics.heightPixels / dLines;
        metrics.xdpi = targetXDpi;
        setXdpi(targetXDpi);

        return res;
    }

    public static int pxToDp(float px) {
        DisplayMetrics dm = AppContext.get().getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole unit.
        return (int) (px * 72.0f / dm.xdpi + 0.5);
    }

    public static int dpToPx(float dp) {
        DisplayMetrics dm = AppContext.get().getResources().getDisplayMetrics();
        return (int) (dp * dm.xdpi / 72f + 0.5);
    }

    public static void setXdpi(float xdpi) {
        AppContext.get().getResources().getDisplayMetrics().xdpi = xdpi;
    }
}
