/*
 * Static helpers for decoding, resizing, cropping, rotating and capturing bitmaps, plus background
 * JPEG compression. compressAsync starts a CompressThread that decodes the source through
 * decodeSampledBitmap and calculateInSampleSize, re-encodes it at falling JPEG quality until it
 * fits, writes it through createFile and ensureFile, and posts the outcome to SaveListener on the
 * main thread. Settings come from CompressOptions, filled by its Builder. The other helpers keep
 * no shared state.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * CompressThread posts both calls through a main-looper Handler, so they run on the UI thread.
     */
    public interface SaveListener {

        void onError(String error);

        /**
         * thumb is the sampled bitmap the JPEG was encoded from, handed over without being
         * recycled.
         */
        void onCompressed(File newFile, Bitmap thumb);
    }

    public static class CompressOptions {

        public String sourcePath; //原始图片文件路径

        public String targetPath; //压缩后图片文件路径

        /**
         * Compared with the output length divided by 1024 using integer division, so 1,024,999
         * bytes reads as 1000 and passes.
         */
        public int maxSizeKb = 1000;   //1MB

        /**
         * Checked before each 10-point step, so a floor that isn't a multiple of ten can be
         * passed: with 55, a still-too-large image ends at 50.
         */
        public int minQuality = 80;    //图片压缩质量 80

        public int maxWidth = 1000;    //最大宽

        public int maxHeight = 1000;    //最大高

        /**
         * Copies all six settings from the builder, so the builder's values always replace the
         * initializers above.
         */
        public CompressOptions(ImageUtils.CompressOptions.Builder builder) {
            sourcePath = builder.getSourcePath();
            targetPath = builder.getTargetPath();
            maxSizeKb = builder.getMaxSizeKb();
            minQuality = builder.getMinQuality();
            maxWidth = builder.getMaxWidth();
            maxHeight = builder.getMaxHeight();
        }

        public int getMaxSizeKb() {
            return maxSizeKb;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public int getMinQuality() {
            return minQuality;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public static class Builder {

            public String sourcePath; //原始图片文件路径

            public String targetPath; //压缩后图片文件路径

            public int maxSizeKb = 1000;   //1MB

            public int minQuality = 80;    //图片压缩质量 80

            public int maxWidth = 1000;    //最大宽

            public int maxHeight = 1000;    //最大高

            public CompressOptions.Builder setTargetPath(String targetPath) {
                this.targetPath = targetPath;
                return this;
            }

            public CompressOptions.Builder setSourcePath(String sourcePath) {
                this.sourcePath = sourcePath;
                return this;
            }

            public String getTargetPath() {
                return targetPath;
            }

            public String getSourcePath() {
                return sourcePath;
            }

            public int getMaxSizeKb() {
                return maxSizeKb;
            }

            public int getMinQuality() {
                return minQuality;
            }

            public CompressOptions.Builder setMaxSizeKb(int maxSizeKb) {
                this.maxSizeKb = maxSizeKb;
                return this;
            }

            public CompressOptions.Builder setMinQuality(int minQuality) {
                this.minQuality = minQuality;
                return this;
            }

            public CompressOptions.Builder setMaxHeight(int maxHeight) {
                this.maxHeight = maxHeight;
                return this;
            }

            public int getMaxHeight() {
                return maxHeight;
            }

            public CompressOptions.Builder setMaxWidth(int maxWidth) {
                this.maxWidth = maxWidth;
                return this;
            }

            public int getMaxWidth() {
                return maxWidth;
            }

            public CompressOptions build() {
                return new CompressOptions(this);
            }
        }

    }

    /**
     * 压缩图片
     */
    public static class CompressThread extends Thread {

        public CompressOptions options;

        public SaveListener callback;

        /**
         * Bound to the main looper, so posted results run on the UI thread whichever thread built
         * this object.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public CompressThread(CompressOptions options, SaveListener callback) {
            this.options = options;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();

            try {

                // A null result here, from an unreadable path, makes the compress call below throw,
                // and the catch reports it.
                Bitmap bitmap = decodeSampledBitmap(options.getSourcePath(), options
                        .getMaxWidth(), options.getMaxHeight());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The first pass always uses a fixed quality of 80, whatever minQuality is.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                int quality = 80;

                // Example with maxSizeKb 200 and minQuality 50: a 350 KB result at 80 is
                // re-encoded at 70, then 60, then 50, stopping once it is 200 KB or less or
                // quality reaches 50. With the default minQuality of 80 the loop never runs.
                while (baos.toByteArray().length / 1024 > this.options.getMaxSizeKb() &&
                        quality > this.options.getMinQuality()) { //循环判断如果压缩后图片是否大于最大值,大于继续压缩
                    // Needed because compress appends; without the reset each pass would add
                    // another JPEG after the last.
                    baos.reset(); //重置baos即清空baos
                    quality -= 10; //每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); //这里压缩quality%，把压缩后的数据存放到baos中
                }

                // An existing target is kept here and then truncated by the stream opened next.
                File file = createFile(this.options.getTargetPath());
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                baos.close();

                // When the written file is empty, neither callback is posted.
                if (file != null && file.length() > 0) {

                    postToMain(new Runnable() {

                        @Override
                        public void run() {
                            callback.onCompressed(file, bitmap);
                        }
                    });
                }

            } catch (final Exception e) {
                e.printStackTrace();
                // Decode, encode and write failures all end here and are reported on the main
                // thread with the exception message appended.
                postToMain(new Runnable() {

                    @Override
                    public void run() {
                        callback.onError("压缩图片文件失败" + e.getMessage());
                    }
                });
            }

        }

        private void postToMain(Runnable runnable) {
            handler.post(runnable);
        }

    }

    public static File createFile(String path) throws IOException {

        return ensureFile(path);
    }


    /**
     * Scales both sides by one factor, e.g. 0.5 turns 800x600 into 400x300; filtering is off, so
     * there is no smoothing. A null source gives null.
     */
    public static Bitmap scaleBitmapByFactor(Bitmap source, float factor) {

        if (source == null) {
            return null;
        }

        int width = source.getWidth();//获取位图的宽
        int height = source.getHeight();//获取位图的高

        Matrix matrix = new Matrix();
        matrix.preScale(factor, factor); // 长和宽放大缩小的比例

        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
    }


    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readExifRotation(String path) {

        // Stays 0 when the file can't be read, since the IOException is caught below.
        int degree = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(path);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 计算旋转角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Normal, undefined and mirrored or transposed orientations all map here, so the
                // result is only ever 0, 90, 180 or 270.
                default:
                    degree = 0;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }


    /**
     * Returns the larger of the rounded height and width ratios, or 1 when the image already fits.
     * For 4000x3000 against 1000x1000 the ratios are 3 and 4, giving 4; because of rounding, 1400
     * against 1000 gives 1, leaving that side above the bound.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 剪切成指定的宽高比
     */
    public static Bitmap cropToRatio(Bitmap bitmap, float ratio) {

        int width = bitmap.getWidth();//获取位图的宽
        int height = bitmap.getHeight();//获取位图的高

        // ratio is height over width and the crop keeps the top-left corner. For a 1000x800
        // bitmap, ratio 1 gives 800x800 and ratio 0.5 gives 1000x500: only the side that is too
        // long is cut.
        return Bitmap.createBitmap(bitmap, 0, 0,
                Math.min(width, (int) (height / ratio)), Math.min(height, (int) (width * ratio)),
                null, false);
    }

    /**
     * 创建文件
     */
    public static File ensureFile(String filePath) throws IOException {

        // The path must contain a separator; otherwise lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        File dir = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
        File file = new File(filePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        return file;
    }

    /**
     * 异步压缩图片
     */
    public static void compressAsync(CompressOptions options, SaveListener callback) {

        // Each call starts its own thread and returns at once; the result arrives later through
        // the callback.
        CompressThread compressThread = new CompressThread(options, callback);
        compressThread.start();

    }

    /**
     * 按 BitmapFactory.Options inSampleSize 采样解码图片
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, so the sample
        // size is known before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 旋转Bitmap位图的角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Matrix matrix = new Matrix();

        // createBitmap fits the output to the rotated bounds, so 90 or 270 swaps width and height.
        matrix.postRotate(rotate);

        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError t) {

        }

        // On OutOfMemoryError the source comes back unrotated.
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }

        // createBitmap can return the source itself, as for a 0 rotation, so only a distinct
        // result triggers recycling; then the caller's bitmap is recycled and must not be drawn
        // again.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Measures the view with no size limits, lays it out at that natural size and draws it into a
     * new ARGB_4444 bitmap. The array holds the bitmap, then width and height as boxed Integers. A
     * zero measured size makes createBitmap throw.
     */
    public static Object[] captureView(View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int measuredW = view.getMeasuredWidth();

        int measuredH = view.getMeasuredHeight();
        view.layout(0, 0, measuredW, measuredH);
        //生成图片
        Bitmap bitmap = Bitmap.createBitmap(measuredW, measuredH,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        //调用下面view的方法
        view.draw(canvas);

        return new Object[]{bitmap, measuredW, measuredH};
    }

    /**
     * 按指定宽高截取View
     */

    public static Bitmap captureViewOfSize(View view, int width, int height) {

        // Sets the bounds directly without a measure pass, then draws at that size.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_4444);

        //Canvas需要指定位图
        Canvas canvas = new Canvas(bitmap);
        //调用下面view的方法
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 输出一个指定宽和高的缩放图
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height, so the aspect ratio changes unless the caller keeps
        // it; filtering is on.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
