package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import e.k.a.f.a_2;

public class GlideImageLoader implements a_2 {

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
    public Bitmap a(Context context, Uri imgUri, int wp, int hp) throws Exception {
        return e.e.a.d_2.f(context).c().a(imgUri).f(wp, hp).get();
    }

    @Override
    public void a(Context context, Uri imgUri, ImageView iv) {
        e.e.a.d_2.f(context)
                .f()
                .a(imgUri)
                .a(e.e.a.o.m.e.c_2.e())
                .a(iv);
    }

    @Override
    public void b(Context context, Uri imgUri, ImageView iv) {
        e.e.a.d_2.f(context)
                .a(imgUri)
                .a(e.e.a.o.m.e.c_2.e())
                .a(iv);
    }

    @Override
    public void c(Context context, Uri imgUri, ImageView iv) {
        e.e.a.d_2.f(context)
                .c()
                .a(imgUri)
                .a(iv);
    }
}
