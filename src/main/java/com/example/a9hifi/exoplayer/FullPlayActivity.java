/*
 * Shows one video full screen. initData reads the URL and size from the launching intent, switches
 * to landscape for wide videos and hands the values to the player view, whose shrink callback
 * finishes the activity. onPause and onResume forward to that same view, so playback follows the
 * activity lifecycle.
 */
package com.example.a9hifi.exoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.view.WindowManager;

import com.example.a9hifi.BaseActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.view.FullScreenPlayerView;

public class FullPlayActivity extends BaseActivity {

    public FullScreenPlayerView playView;

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        final String url = intent.getStringExtra("url");

        Window window = getWindow();
        // Fullscreen together with no-limits lets the layout extend under the system bars instead
        // of stopping at them.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Missing extras default to 0, so a caller that passes no size ends up with 0x0 here.
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);

        // Only a strictly wider video changes orientation: 1920x1080 turns landscape, while
        // 1080x1920 or the 0x0 default leaves the orientation as it is.
        if (width > height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        playView = findViewById(R.id.full_play_view);
        playView.setUp("video", url, width, height);
        playView.setmSmallPlay(new FullScreenPlayerView.OnFullScreenListener() {
            @Override
            public void onFullScreen() {
                // Leaving full screen is done by closing this activity, which returns to whatever
                // started it.
                finish();
            }
        });
        playView.syncVisibility = true;

    }
    @Override
    public void onPause() {
        super.onPause();
        playView.pause();
    }


    @Override
    public void onResume() {
        super.onResume();
        playView.resume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_full_play;
    }

}
