/*
 * Loads images with Glide into views stretched to the screen width, and extracts a bare file name
 * from a path.
 */
package app.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.a9hifi.R;

import com.bumptech.glide.Glide;

import app.core.AppContext;

public class ImageLoader {

    public static void loadFittedImage(Context context,
                                       String imagePath,
                                       int resource, ImageView imageView) {

        // 获取屏幕大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // 将 imageView 的宽度设为屏幕宽度
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Only the width is changed; the view's height setting is kept.
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);

        // The application context ties the request to the app's lifetime rather than to the passed
        // context's screen.
        Glide.with(AppContext.get())
                .load(imagePath)
                .placeholder(R.drawable.loading)
                .into(imageView);

    }

    public static String fileNameWithoutExtension(String filePath) {
        final int lastSlash = filePath.lastIndexOf("/");
        final int lastDot = filePath.lastIndexOf(".");

        // For "/a/b/photo.jpg" the result is "photo". A path with no slash or no dot, or whose
        // last dot comes before the last slash, gives null.
        if(lastSlash == -1 || lastDot < lastSlash)
            return null;

        return filePath.substring(lastSlash + 1, lastDot);
    }
}
