package app.db2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.core.AppContext;

/**
 * A disk cache of Serializable objects, one file per key under the app's
 * files dir (keys "cache_user" for the session, "bannerList" for the banners).
 */
public final class CacheStore {

    private CacheStore() {
    }

    private static File fileOf(String key) {
        // The dir is made again on any lookup, so keys still resolve after the files dir is
        // cleared.
        File dir = new File(AppContext.get().getFilesDir(), "cache_store");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public static synchronized Object loadObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // Data that no longer deserializes, such as a changed class or a damaged file, also gives
        // null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object deletes the entry. The result says whether the write or delete worked. All
     * methods lock the class, so a load never interleaves with a save.
     */
    public static synchronized boolean saveObject(String key, Serializable object) {
        if (object == null) {
            return fileOf(key).delete();
        }
        // FileOutputStream truncates any earlier file under the key before writing.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes the entry under key (the object the caller held is not needed to find it). */
    public static synchronized boolean deleteObject(String key, Object object) {
        return fileOf(key).delete();
    }
}
