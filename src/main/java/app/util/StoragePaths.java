/*
 * Chooses and creates the app's content directory, each returned path ending in "/audioshopPath/",
 * and normalizes a trailing separator.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

public class StoragePaths {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回存放 App 内容的目录.
     *
     * @param c Context
     * @return App 存放内容的目录.
     */
    public static String getAppPath(Context c) {
        String appPath;

        // With mounted storage, Android 10 and later use the app's external Downloads files
        // directory and earlier versions use its external cache. Without mounted storage, the
        // internal files directory is used.
        if (isExternalStorageMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appPath = c.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/audioshopPath/";
            } else {
                appPath = c.getExternalCacheDir() + "/audioshopPath/";
            }
        } else {
            appPath = c.getFilesDir().getAbsolutePath() + "/audioshopPath/";
        }

        File f = new File(appPath);

        // The result of mkdirs is not checked, so the path is returned even if the directory could
        // not be made.
        if (!f.exists()) {
            f.mkdirs();
        }

        return appPath;
    }

    /**
     * 返回旧版SD卡App存放内容的目录.
     *
     * @return 旧版 App 存放内容的目录.
     */
    @Deprecated
    public static String getLegacyAppPath() {
        String appPath;

        if (isExternalStorageMounted()) {
            // Uses the shared storage root, or the system data directory when external storage is
            // not mounted.
            appPath = Environment.getExternalStorageDirectory() + "/audioshopPath/";
        } else {
            appPath = Environment.getDataDirectory().getPath() + "/audioshopPath/";
        }

        File f = new File(appPath);

        if (!f.exists()) {
            f.mkdirs();
        }

        return appPath;
    }

    /**
     * Appends a trailing separator character when necessary.
     *
     * @param path path
     * @return path with a trailing separator character
     */
    public static String ensureTrailingSeparator(@NonNull String path) {
        // "a/b" becomes "a/b/", while "a/b/" is returned unchanged.
        if (path.endsWith(File.separator)) {
            return path;
        } else {
            return path + File.separator;
        }
    }
}
