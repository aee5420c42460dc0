// Stand-in for EasyPhotos' builder.AlbumBuilder (com.huantansheng.easyphotos 3.x), written from the app's callers.
// The album is the system's picker (ACTION_GET_CONTENT, images), the camera the system's camera
// (ACTION_IMAGE_CAPTURE into a file of the app); both are started through the caller activity's
// ActivityResultRegistry. The picked pictures come back as Photo items: to the SelectCallback, or as the
// EasyPhotos.RESULT_PHOTOS extra of the result Intent given to the caller's onActivityResult(requestCode, ...).
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AlbumBuilder {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final boolean camera;
    private String fileProviderAuthority;
    private int count = 1;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public AlbumBuilder(FragmentActivity activity, Fragment fragment, boolean camera) {
        this.activity = activity;
        this.fragment = fragment;
        this.camera = camera;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /** Most pictures in the result, the preselected ones included. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    /** The system picker has no puzzle (collage) menu: nothing to switch. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /** Pictures chosen before; the album result holds them first, then the newly picked ones. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        this.selectedPhotos.clear();
        this.selectedPhotos.addAll(selectedPhotos);
        return this;
    }

    public void start(final int requestCode) {
        launch(photos -> {
            Intent data = null;
            int resultCode = Activity.RESULT_CANCELED;
            if (photos != null) {
                data = new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
                resultCode = Activity.RESULT_OK;
            }
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else {
                deliverToActivity(requestCode, resultCode, data);
            }
        });
    }

    public void start(final SelectCallback callback) {
        launch(photos -> {
            if (photos != null) callback.onResult(photos, false);
        });
    }

    private interface Done {
        void done(ArrayList<Photo> photos);
    }

    /** Starts the system picker or camera; done gets the result list, or null when nothing was picked. */
    @SuppressWarnings("unchecked")
    private void launch(final Done done) {
        Intent intent;
        final File shot;
        final Uri output;
        if (camera) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = activity.getFilesDir();
            dir.mkdirs();
            shot = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            output = fileProviderAuthority != null
                    ? FileProvider.getUriForFile(activity, fileProviderAuthority, shot) : Uri.fromFile(shot);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shot = null;
            output = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count - selectedPhotos.size() > 1);
        }
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("EasyPhotos#" + SEQ.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    ArrayList<Photo> photos = new ArrayList<>(selectedPhotos);
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (camera) {
                            if (shot.length() > 0) photos.add(toPhoto(output, shot));
                        } else {
                            addPicked(result.getData(), photos);
                        }
                    }
                    done.done(photos.size() > selectedPhotos.size() ? photos : null);
                });
        launcher[0].launch(intent);
    }

    private void addPicked(Intent data, ArrayList<Photo> photos) {
        if (data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // The system picker cannot cap the count the way EasyPhotos' own album does, so picks
            // past count are dropped here, in the picker's order.
            if (photos.size() >= count) break;
            File file = localFile(uri);
            if (file != null) photos.add(toPhoto(uri, file));
        }
    }

    /** A file the app can read: the file itself for file: Uris, else a copy in the cache. */
    private File localFile(Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        }
        if (name == null) name = uri.getLastPathSegment();
        File dir = new File(activity.getCacheDir(), "easyphotos/" + System.nanoTime());
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (IOException | RuntimeException e) {
            return null; // the picked item cannot be read
        }
    }

    private Photo toPhoto(Uri uri, File file) {
        return new Photo(file.getName(), uri, file.getAbsolutePath(), 0, 0, 0, 0, 0, null);
    }

    /** onActivityResult is protected in Activity: the caller activity gets the result the way a started activity's would. */
    private void deliverToActivity(int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
