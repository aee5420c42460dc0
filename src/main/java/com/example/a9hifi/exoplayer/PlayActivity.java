/*
 * Plays a video from a fixed URL in an inline player view and opens FullPlayActivity when that
 * view asks for full screen. The view is paused and resumed with the activity, and the player
 * registered under the "video" type is released in onDestroy.
 */
package com.example.a9hifi.exoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.a9hifi.R;
import com.example.a9hifi.view.VideoPlayView;

import app.player.PlayerManager;

public class PlayActivity extends AppCompatActivity {
    public VideoPlayView playView;
    public String videoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same type string is passed to setUp and to releasePlayer, so both must stay in step.
        videoType = "video";
        setContentView(R.layout.activity_play);

        playView = findViewById(R.id.play_view);

        String url = "https://img.tuneo.example/upfile/video/20214/2021414_79124405.mp4";
        playView.setUp(videoType,url, 0, 0);
        playView.setmFullPlay(new VideoPlayView.FullPlayListener() {
            @Override
            public void onFullPlay() {
                // This intent carries no url, width or height extras, so FullPlayActivity reads a
                // null URL and 0x0 size and keeps its current orientation.
                Intent intent = new Intent(PlayActivity.this, FullPlayActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player kept for videoType; it runs after super.onDestroy, once the view has
        // gone.
        PlayerManager.releasePlayer(videoType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != playView) {
            playView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != playView) {
            playView.resume();
        }
    }

}
