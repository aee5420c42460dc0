/*
 * Streams a remote MP4 in an ExoPlayer bound to a PlayerView. onCreate builds the player and a
 * media source from the shared MediaSourceProvider factory, then starts playback. The pause,
 * resume and destroy callbacks pause playback, restart it and free the player.
 */
package com.example.a9hifi;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import app.media.MediaSourceProvider;

public class Testctivity2 extends AppCompatActivity {

    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    public String mediaType = "video";
    public LinearLayout containerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testctivity2);

        String seaMonsterUrl = "https://img.media-app.example/upfile/video/20214/2021414_79124405.mp4";

        Uri seaMonsterUri = Uri.parse(seaMonsterUrl);

        playerView = findViewById(R.id.play_view);

        exoPlayer = new SimpleExoPlayer.Builder(this).build(); // ExoPlayerFactory is gone from ExoPlayer 2.14

        playerView.setPlayer(exoPlayer);

        // The source comes from one static factory in MediaSourceProvider.
        MediaSource seaMonster = MediaSourceProvider.sourceFactory.createMediaSource(seaMonsterUri);

        exoPlayer.prepare(seaMonster);
        // With playWhenReady true, playback begins as soon as enough of the stream is buffered
        // after prepare.
        exoPlayer.setPlayWhenReady(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground stops audio while it is hidden; onResume
        // turns playback back on.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release frees the player's decoders and network resources; the player cannot be used
        // after this.
        exoPlayer.release();
    }
}
