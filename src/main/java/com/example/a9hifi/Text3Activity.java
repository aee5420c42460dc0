/*
 * Runs a MessageThread worker that reports progress numbers, which appear as the button's label.
 * It also offers a background method that loops and then posts a login request. onCreate creates
 * the worker with a Handler on the main thread and sets a progress listener. It starts the thread,
 * and onResume then calls startTask. onDestroy cancels the task and quits the thread, so the
 * worker must exist before either callback runs.
 */
package com.example.a9hifi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.a9hifi.fragment.TestFragment;

import app.worker.MessageThread;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Text3Activity extends AppCompatActivity {
    public Button textButton;
    public ImageView imageView;
    public MessageThread looperThread;
    @Override
    public void onResume() {
        super.onResume();
        // looperThread is created in onCreate, which always runs before onResume, so it is
        // non-null here; each resume calls startTask again.
        looperThread.startTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is cancelled before the thread quits.
        looperThread.cancelTask();
        looperThread.quit();
    }

    @SuppressLint("RestrictedApi")
    public int runWorkerThread(){
        // A one-element array is used so the anonymous Runnable can write the counter; a plain
        // local int would have to be final.
        final int[] count = {0};
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nested loops of about 2e9 assignments keep the thread busy before the request;
                // count ends at 9999.
                for(int i =1;i<200000;i++){
                    for(int j =1;j<10000;j++){
                        count[0] = j;
                    }
                }

                OkHttpUtils.post().url("https://api.media-app.example/login.ashx?type=2")
                        .addParams("uname", "12300000000")
                        .addParams("pwd", "YOUR_PASSWORD")
                        .build()
                        .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int code) {
                        // Shows a toast and relabels the button once the login post answers.
                        Toast.makeText(Text3Activity.this, "ok", Toast.LENGTH_LONG).show();
                        getTextButton(Text3Activity.this).setText("ok");
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        }).start();


        return count[0];

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text3);

        textButton = findViewById(R.id.test_btn);

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestFragment.newInstance().show(getSupportFragmentManager(), "dialog");
            }
        });

        // The no-argument Handler binds to the looper of the thread creating it, the main thread
        // here, and is passed to the worker.
        Handler handler = new Handler();
        looperThread = new MessageThread(handler);
        looperThread.setListener(new MessageThread.ProgressCallback() {
            @Override
            public void onProgress(int i) {
                // The progress value is shown as the button text, e.g. 42 becomes "42".
                getTextButton(Text3Activity.this).setText(i+"");
            }
        });
        looperThread.start();
        looperThread.getLooper();


    }

    /**
     * A static accessor for the button, used by callbacks that hold only an activity reference.
     */
    public static Button getTextButton(Text3Activity activity){
        return activity.textButton;
    }

}
