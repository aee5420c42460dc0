/*
 * Hides the soft keyboard whenever a finger touches down anywhere on the screen, and uploads a
 * file picked in another activity. dispatchTouchEvent sees every touch before child views do and
 * asks hideKeyboardIfActive to dismiss the keyboard tied to the message field. A result intent
 * carrying a "file_path" extra first waits for ImageUtils to extract a video frame. Then, inside
 * that observer, it posts the file as a multipart upload through OkHttpUtils.
 */
package com.example.a9hifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.util.ImageUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TestActivity extends AppCompatActivity {

    public Button testButton;
    public EditText messageContent;
    public InputMethodManager inputMethodManager;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a single tap or swipe hides the keyboard once
        // rather than on every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//获取到手指触屏的动作
            hideKeyboardIfActive();
        }
        // The event is always passed on after the check, so buttons and the text field still
        // receive the touch that hid the keyboard.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the message field was the keyboard's active target; the caller
     * ignores the result. Needs inputMethodManager and messageContent, which onCreate assigns
     * before any touch can arrive.
     */
    private boolean hideKeyboardIfActive() {
        if (inputMethodManager.isActive(messageContent)) {
            inputMethodManager.hideSoftInputFromWindow(messageContent.getWindowToken(), 0);
            // Dropping focus stops the field from holding the cursor after the keyboard is gone.
            messageContent.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked, so any returned intent with data starts
        // the frame-extraction and upload path.
        if(data!=null){

            String filePath  =data.getStringExtra("file_path");
            File file = new File(filePath);
            // The LiveData is observed with this activity as owner, so the callback stops once the
            // activity is destroyed. Each value it emits causes another upload.
            ImageUtils.extractVideoFrame(filePath).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    Map<String, String> mHeaders = new HashMap<String, String>(); // 用于设置上传所需的请求头
                    mHeaders.put("Content-Disposition", "form-data;filename=enctype");

                    // The upload sends the original file under the form field "file1", not the
                    // string the observer receives.
                    OkHttpUtils.post().url("https://api.media-app.example/upfile.ashx")
                            .addFile("file1", file.getName(), file)
                            .headers(mHeaders)
                            .build().execute(new ErrorLogCallback());

                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_test2);

        testButton = findViewById(R.id.test_btn);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The service and the field are set here, before the first touch reaches
        // dispatchTouchEvent, which depends on both.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        messageContent = findViewById(R.id.message_content2);
        OkHttpUtils.get().build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Upload callback used by onActivityResult; both handlers have empty bodies, so the response
     * and any error are not acted on.
     */
    public class ErrorLogCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

}
