/*
 * Plays weixin000.mp4 from the app's external cache directory, for testing. The button pauses
 * playback while it runs; otherwise it seeks to the milliseconds typed in the field and starts.
 */
package com.example.a9hifi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Test6Activity extends AppCompatActivity {
    public VideoView videoView;
    public Button startButton;
    public  EditText seekTimeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test6);
        startButton = findViewById(R.id.btn_start);
        videoView = (VideoView) findViewById(R.id.video_view);
        seekTimeEdit = findViewById(R.id.seek_time);
        String path = getExternalCacheDir().getPath() + "/weixin000.mp4";
        // With no file present the click listener is never attached, so the button does nothing.
        if (!new File(path).exists()) return;
        videoView.setVideoPath(path);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    try {
                        videoView.seekTo(Integer.parseInt(seekTimeEdit.getText().toString()));
                    } catch (NumberFormatException e) {
                        // no seek time given: play on from where the video stands
                    }
                    videoView.start();
                }
            }
        });
    }
}
