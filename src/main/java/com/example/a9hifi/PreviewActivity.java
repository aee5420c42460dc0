/*
 * Shows a local video or photo full screen so the user can confirm it before publishing, with
 * RESULT_OK returned only by the OK button. start packs the path, the kind and the size into the
 * intent. onCreate reads the path and kind, then builds an ExoPlayer for a video or loads the
 * photo with Glide, and onDestroy releases the player.
 */
package com.example.a9hifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.a9hifi.databinding.ActivityPreviewBinding;
import com.example.a9hifi.databinding.ActivityPreviewBindingImpl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Full-screen preview of a local video (played) or photo (shown) before it
 * is published. Close leaves; OK leaves with RESULT_OK.
 */
public class PreviewActivity extends AppCompatActivity {
    public ActivityPreviewBinding binding;
    public SimpleExoPlayer player;

    /** The fourth argument is not used. */
    public static void start(Context context, String path, boolean isVideo, String unused, int width, int height) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is made directly: no app-wide binder mapper is generated in this build.
        View root = getLayoutInflater().inflate(R.layout.activity_preview, null);
        binding = new ActivityPreviewBindingImpl(null, root);
        setContentView(root);
        String path = getIntent().getStringExtra("path");
        // Only one of the two views is shown: a video hides the photo view and gets a newly built
        // player that starts at once, and a photo hides the player view.
        if (getIntent().getBooleanExtra("isVideo", false)) {
            binding.photoView.setVisibility(View.GONE);
            player = new SimpleExoPlayer.Builder(this).build();
            binding.playView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(Uri.parse(path)));
            player.prepare();
            player.play();
        } else {
            binding.playView.setVisibility(View.GONE);
            // Glide.with(this) ties the image load to this activity's lifecycle.
            Glide.with(this).load(path).into(binding.photoView);
        }
        binding.actionCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });
        binding.actionOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a video preview has a player; release frees its resources, and a photo preview
        // skips this step.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
