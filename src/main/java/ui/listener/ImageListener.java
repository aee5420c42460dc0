/*
 * Callbacks for an image picking and upload view: progress, selection, tips, hiding, showing
 * uploaded or cached bitmaps, and touch hit tests.
 */
package ui.listener;

import android.graphics.Bitmap;

public interface ImageListener {

    void onProgress(int progress);//模拟上传进度接口

    void onSelect(int id);//选择图片接口

    void onCancel();//取消动画接口

    void setTip(String tip);//设置显示状态接口

    void onHide();//隐藏进度接口

    void showImage(Bitmap bitmap,String url);//显示已上传的图片接口

    void showImageCached(Bitmap bitmap, boolean isCircle);

    boolean isWithinBounds(float x, float y);

}
