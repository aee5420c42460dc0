// Size and clearing of the app's cache (the cache dirs,
// which hold Glide's disk cache). Called by MemberSettingFragment.
package app.core.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /** Size of the internal and external cache dirs, as text ("12.5KB", "3.2MB"). */
    public static String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable; folderSize counts
        // null as 0.
        size += folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Clears Glide's disk cache and the cache dirs; call it off the main thread. */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            // Sums file lengths recursively; listFiles gives null on an I/O error, which counts as
            // 0.
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are deleted first because File.delete removes only an empty directory; the
            // top dir itself is kept.
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes shows "0KB". Two decimals, half up: 1536 bytes → "1.50KB", 5242880
        // bytes → "5.00MB".
        if (kb < 1) return "0KB";
        double mb = kb / 1024;
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
