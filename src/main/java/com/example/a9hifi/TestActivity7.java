/*
 * Shares a bundled drawable as an image into a WeChat chat through the WeChat open SDK. Each tap
 * re-registers the app id, decodes the image and builds a 150-pixel PNG thumbnail. It then wraps
 * both in a send request that targets the scene stored in the scene field.
 */
package com.example.a9hifi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.ImageUtils;

public class TestActivity7 extends AppCompatActivity {
    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI wxApi;
    public Button shareButton;

    public int scene = SendMessageToWX.Req.WXSceneSession;// SendMessageToWX.Req.WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈，WXSceneFavorite是添加到微信收藏


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test7);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);

        shareButton = findViewById(R.id.btn_ok);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The app is unregistered and registered again on every tap, so each share starts
                // from a fresh registration.
                wxApi.unregisterApp();
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.tab_icon_d);

                WXImageObject imgObj = new WXImageObject(myBitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imgObj;

                // 设置缩略图
                Bitmap thumb = Bitmap.createScaledBitmap(myBitmap, THUMB_SIZE, THUMB_SIZE,
                        true);
                // The source bitmap is recycled only after the scaled copy exists, because
                // createScaledBitmap reads from it.
                myBitmap.recycle();
                wxMediaMessage.thumbData = ImageUtils.toPngBytes(thumb,true);

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds keeps the transaction id distinct across taps,
                // e.g. "img" followed by the epoch millis.
                req.transaction = "img" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
                req.message = wxMediaMessage;
                req.scene = scene;
                // 调用api接口发送数据到微信
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * Thumbnails are scaled to this width and height, 150 by 150, and filtering is on.
     */
    public static final int THUMB_SIZE = 150;
}
