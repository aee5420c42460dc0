// Stand-in for EasyPhotos (com.huantansheng.easyphotos 3.x), which no registry serves. Written from the app's callers:
// createAlbum / createCamera start a builder; picking goes through the system's picker or camera (builder.AlbumBuilder).
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Key of the ArrayList<Photo> in the result Intent. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * Ignores isShowCamera and imageEngine, which EasyPhotos' own album uses.
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, false);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(fragment.requireActivity(), fragment, false);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, null, true);
    }

    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(fragment.requireActivity(), fragment, true);
    }
}
