/*
 * Captures a video with the platform camera app and returns its path. onCreate picks a cache file
 * and launches the capture intent with a content Uri for it. onSaveInstanceState keeps that path
 * across recreation, and onActivityResult checks the file and its duration, sets the result and
 * finishes.
 */
package com.example.a9hifi;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.media.UserSession;
import app.util.ImageUtils;

/**
 * Records a video through the platform's capture intent into the app's cache and answers
 * with its path in "video_path" (nothing when the recording is dropped): RESULT_OK, or 11 with a cover
 * frame file in "poster_path" when the recording is longer than the member's `video` seconds, so that
 * the caller trims it first.
 */
public class VideoRecorderActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;
    private String outputPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated while the camera app is open, only the path is restored;
        // launching the capture again would start a second recording.
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("output");
            return;
        }
        File output = new File(getExternalCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        outputPath = output.getPath();
        // The authority must match the app's declared FileProvider; the grant flags let the camera
        // app write into the cache file through this Uri.
        Uri uri = FileProvider.getUriForFile(this, "com.example.a9hifi.fileprovider", output);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("output", outputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        // A capture that reports RESULT_OK but leaves an empty or missing file is answered as
        // cancelled.
        if (resultCode == RESULT_OK && new File(outputPath).length() > 0) {
            Intent answer = new Intent().putExtra("video_path", outputPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(outputPath);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The limit is in seconds and the duration in milliseconds. With video 15 the limit is
            // 15000, so a 20000 ms recording returns 11 with a cover frame, while 12000 ms returns
            // RESULT_OK. A missing duration counts as within the limit.
            if (millis != null && Long.parseLong(millis) > UserSession.getInstance().getUser().video * 1000L) {
                setResult(11, answer.putExtra("poster_path", ImageUtils.saveAsJpeg(retriever.getFrameAtTime()).getPath()));
            } else {
                setResult(RESULT_OK, answer);
            }
            try {
                // release is wrapped in a try because it declares IOException.
                retriever.release();
            } catch (IOException ignored) {
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
