/*
 * Bitmap helpers that prepare photos and video frames for upload: downscaling, watermarking,
 * size-bounded JPEG compression and writing results to files. addWatermark measures the image into
 * the static decodedWidth and decodedHeight fields, and scaleDimensionsToLimit rewrites those same
 * fields to the target size. The watermark is then drawn by WatermarkUtils and the result saved
 * through saveAsJpeg. Because these steps share static fields, watermarking calls must not
 * overlap. extractVideoFrame runs on the IO executor and reports the saved path through LiveData.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /** The file of a picked photo's path (called by PublishPhotoActivity). */
    public static File getFile(String path) {
        return new File(path);
    }

    /**
     * Only the width picks the file: 999 gives water1.png, 1000 gives water2.png, and 2000 or more
     * gives water3.png; the height is not consulted.
     */
    public static String getWaterMarkName(int width, int height) {

        if (width < 1000) {
            return "water1.png";
        } else if (width < 2000) {
            return "water2.png";
        } else {
            return "water3.png";
        }

    }

    /**
     * Scratch values shared by addWatermark and scaleDimensionsToLimit. The first two hold the
     * source size and then the target size; the last two record the scaled watermark size from the
     * latest call.
     */
    public static int decodedWidth, decodedHeight, watermarkWidth, watermarkHeight;

    public static File addWatermark(String imgPath) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap photo;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        decodedWidth = options.outWidth;
        decodedHeight = options.outHeight;

        int maxWidth = 2000;
        int maxHeight = 2000;

        if (decodedWidth > maxWidth || decodedHeight > maxHeight) {
            scaleDimensionsToLimit();
            // Here the image is subsampled toward the target size instead of being resized to it
            // exactly, as the branch below does.
            options.inSampleSize = app.media.ImageUtils.calculateInSampleSize(options, decodedWidth, decodedHeight);
            options.inJustDecodeBounds = false;
            photo = BitmapFactory.decodeFile(imgPath, options);
        } else {
            scaleDimensionsToLimit();
            // Images within 2000 on both sides are decoded in full and resized to exactly the
            // target size.
            photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imgPath), decodedWidth, decodedHeight, true);
        }

        // decodedWidth now holds the target width, so a 1000-wide target gives about 0.42.
        // Anything below 480 wide is clamped up to 0.2, and 2400 or wider is clamped down to 1.
        float factor = (float) decodedWidth / 2400;
        if (factor > 1.f)
            factor = 1.f;
        else if (factor < .2f)
            factor = .2f;

        String watermarkPath = AppContext.get().getExternalCacheDir().getPath() + "/" + "water.png";

        // The watermark asset is copied into the external cache once and reused from there.
        if (!new File(watermarkPath).exists())
            copyAssetToCache("water.png");

        Bitmap wmBitmap = BitmapFactory.decodeFile(watermarkPath);
        watermarkWidth = (int) ((float) wmBitmap.getWidth() * factor);
        watermarkHeight = (int) ((float) wmBitmap.getHeight() * factor);
        Bitmap scaledWatermark = Bitmap.createScaledBitmap(wmBitmap,
                watermarkWidth,
                watermarkHeight, true);

        Bitmap newBitmap = WatermarkUtils.drawWatermark(AppContext.get(), photo, scaledWatermark, 20, 20);

        // The source bitmaps are recycled only after drawWatermark has produced the combined
        // bitmap, which is itself recycled once saved.
        photo.recycle();
        wmBitmap.recycle();
        scaledWatermark.recycle();

        File transmissionFile = null;

        transmissionFile = saveAsJpeg(newBitmap);
        newBitmap.recycle();

        return transmissionFile;
    }

    /**
     * Landscape example: 3000 by 2000 has ratio 1.5, so the width goes 3000, 2000, 1333, 889, and
     * the height follows at 593.
     */
    public static void scaleDimensionsToLimit() {

        float targetWidth = decodedWidth, targetHeight = decodedHeight;

        if (decodedWidth > decodedHeight) {

            // The ratio is rounded to four decimals, then the loop divides the long side by it
            // until that side is at most 1000.
            float ratio = (float) Math.round((float) decodedWidth / decodedHeight * 10000) / 10000;
            while (targetWidth > 1000) {
                targetWidth /= ratio;
            }
            targetHeight = targetWidth / decodedWidth * decodedHeight;

        } else if (decodedWidth < decodedHeight) {

            float ratio = (float) Math.round((float) decodedHeight / decodedWidth * 10000) / 10000;
            while (targetHeight > 1000) {
                targetHeight /= ratio;
            }
            targetWidth = targetHeight / decodedHeight * decodedWidth;

        } else if (decodedWidth > 800) {
            // Square images wider than 800 become 800 by 800; smaller squares keep their size.
            targetWidth = targetHeight = 800;
        }

        // If dividing overshot below 800 for an image wider than 800, the width is reset to 800
        // and the height scaled to match. For example, 2000 by 1100 reaches 605 wide, then becomes
        // 800 by 440.
        if (targetWidth < 800 && decodedWidth > 800) {
            targetHeight = decodedHeight * (800 / (float) decodedWidth);
            targetWidth = 800;
        }

        decodedWidth = Math.round(targetWidth);
        decodedHeight = Math.round(targetHeight);

    }

    // 将图片文件压缩到指定大小（KB）以内，并覆盖原文件
    public static void compressFileInPlace(String imgPath, int maxSize) {

        // Quality starts at 100 and drops by 10 until the JPEG fits maxSize KB. The loop stops
        // before encoding at quality 0, so the last attempt is quality 10 and the file may still
        // exceed the limit. The file is rewritten even when it already fits.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // For maxSize 200 the ceiling is 204800 bytes.
        while (stream.toByteArray().length > maxSize * 1024) {
            quality -= 10;
            if (quality <= 0)
                break;
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        try {

            FileOutputStream fileOutputStream = new FileOutputStream(imgPath);
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public static LiveData<String> extractVideoFrame(String path) {

        MutableLiveData<String> result = new MutableLiveData<>();

        // ArchTaskExecutor is a restricted AndroidX API, hence the lint suppression. Retrieval and
        // the file write run on its IO thread, and the path is sent back with postValue, which is
        // valid off the main thread.
        ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                Bitmap bitmap = mmr.getFrameAtTime();

                // If no frame is found, the frame cannot be compressed, or the write fails,
                // nothing is posted and observers receive no value.
                if (bitmap != null) {

                    byte[] data = ImageUtils.compressToBytes(bitmap, 200);

                    if (data == null) {
                        return;
                    }

                    // The file is named by the current time in milliseconds and saved in the
                    // public Downloads directory.
                    File transmissionFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            System.currentTimeMillis() + ".jpeg");

                    try {

                        transmissionFile.createNewFile();
                        FileOutputStream output = new FileOutputStream(transmissionFile);
                        output.write(data);
                        output.flush();
                        output.close();

                        result.postValue(transmissionFile.getAbsolutePath());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        return result;

    }

    /**
     * Names the file by the time to the second, so two calls within the same second write the same
     * file. On any failure, including a null byte array from compressToBytes, the trace is printed
     * and the File is still returned.
     */
    public static File saveCompressedJpeg(Bitmap source, int maxSize) {

        // 创建图像名，直接保存到缓存目录
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = df.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File transmissionFile = new File(AppContext.get().getExternalCacheDir() + "/" + imageFileName);
        byte[] data = compressToBytes(source, maxSize);

        try {

            transmissionFile.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(transmissionFile);

            fileOutputStream.write(data);

            fileOutputStream.flush();

            fileOutputStream.close();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return transmissionFile;
    }

    /**
     * Expects options already filled by a bounds-only decode and picks the rounded larger of the
     * two ratios. So 4000 by 3000 against 1000 by 1000 gives 4, while 1400 against 1000 gives 1,
     * leaving the image larger than requested. It also turns off inJustDecodeBounds so the same
     * options decode pixels next.
     */
    public static void setSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        float height = options.outHeight;
        float width = options.outWidth;

        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            float heightRatio = height / reqHeight;
            float widthRatio = width / reqWidth;

            sampleSize = Math.round(heightRatio > widthRatio ? heightRatio : widthRatio);
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

    }

    public static Bitmap decodeSampledBitmap(String src, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(src, options);

        float height = options.outHeight;
        float width = options.outWidth;

        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            float heightRatio = height / reqHeight;
            float widthRatio = width / reqWidth;

            sampleSize = Math.round(heightRatio > widthRatio ? heightRatio : widthRatio);
        }

        // Fresh options clear inJustDecodeBounds; BitmapFactory rounds a sample size such as 3
        // down to a power of two, here 2.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        return BitmapFactory.decodeFile(src, options);

    }

    /**
     * Returns null for a null image or a non-positive limit. Otherwise quality falls in steps of
     * 5, and the last attempt, at quality 5, is returned even if still over maxSize KB.
     */
    public static byte[] compressToBytes(Bitmap image, int maxSize) {

        if (image == null || maxSize <= 0)
            return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream(); // 实例化流对象
        int quality = 100;

        image.compress(Bitmap.CompressFormat.JPEG, quality, stream); // 压缩
        while ((stream.toByteArray().length) > maxSize * 1024) { // 循环判断压缩后的size是否大于要求的size
            quality -= 5; // 每次都减少5
            if (quality <= 0)
                break;
            stream.reset(); // 置空流
            image.compress(Bitmap.CompressFormat.JPEG, quality, stream); // 再次压缩
        }
        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存为png格式。
     *
     * @param photoBitmap Bitmap
     * @param absPath     绝对路径
     */
    public static File saveAsPng(Bitmap photoBitmap, String absPath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 70 has no effect on the output.
        photoBitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);

        // The returned File is the same whether or not writing succeeded; errors only print a
        // trace.
        File photoFile = new File(absPath);
        try {
            photoFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
            InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());

            int bufferSize = 100 * 1024;
            byte[] buffer = new byte[bufferSize];
            for (int count; (count = inputStream.read(buffer)) != -1; ) {
                fileOutputStream.write(buffer, 0, count);
            }

            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoFile;
    }

    /**
     * Encodes at JPEG quality 75 into the external cache, with milliseconds in the name to keep
     * quick successive saves apart.
     */
    public static File saveAsJpeg(Bitmap photoBitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        String timeStamp = df.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File photoFile = new File(AppContext.get().getExternalCacheDir().getPath() + "/" + imageFileName);
        try {
            photoFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
            InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());

            int bufferSize = 100 * 1024;
            byte[] buffer = new byte[bufferSize];
            for (int count; (count = inputStream.read(buffer)) != -1; ) {
                fileOutputStream.write(buffer, 0, count);
            }

            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoFile;
    }

    public static File createTempImageFile() {
        // 创建图像名
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = df.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File photoFile = null;
        File storageDir;

        try {

            // From Android 10 the file goes to the shared Pictures directory, and on earlier
            // versions to the app's external cache. createTempFile adds a unique part between
            // prefix and suffix, and an IOException leaves the result null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            } else {
                storageDir = AppContext.get().getExternalCacheDir();
                photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return photoFile;
    }

    // 复制assets中图片文件到缓存目录
    public static boolean copyAssetToCache(String fileName) {

        InputStream is;
        FileOutputStream fos;
        int length = -1;

        try {

            File water = new File(AppContext.get().getExternalCacheDir(), fileName);
            if (!water.exists()) {
                water.createNewFile();
            } else if (water.length() > 10) {
                return true;
            }

            is = AppContext.get().getAssets().open(fileName);
            fos = new FileOutputStream(water);
            byte[] buffer = new byte[1024];
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            fos.flush();
            is.close();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    public static byte[] toPngBytes(Bitmap photoBitmap, boolean recycle) {
        // 将Bitmap转为png字节数组。
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // With recycle true, the caller's bitmap is unusable after this returns.
        if (recycle)
            photoBitmap.recycle();

        byte[] result = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
