/*
 * Adapts Glide to the EasyPhotos ImageEngine interface, so the photo picker loads images through
 * Glide. getInstance creates one shared instance lazily, under a class lock with a second null
 * check, so concurrent first calls build a single object.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader instance = null;

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri imgUri, int wp, int hp) throws Exception {
        // submit(...).get() blocks until the bitmap is decoded at wp by hp, so this belongs on a
        // background thread; load failures surface as the declared exception.
        return Glide.with(context).asBitmap().load(imgUri).submit(wp, hp).get();
    }

    @Override
    public void loadGif(Context context, Uri imgUri, ImageView iv) {
        Glide.with(context)
                .asGif()
                .load(imgUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    @Override
    public void loadPhoto(Context context, Uri imgUri, ImageView iv) {
        Glide.with(context)
                .load(imgUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri imgUri, ImageView iv) {
        // asBitmap makes an animated GIF display only its first frame.
        Glide.with(context)
                .asBitmap()
                .load(imgUri)
                .into(iv);
    }
}
