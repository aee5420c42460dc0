package com.example.a9hifi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Own class: records a video through the platform's capture intent into the app's
 * cache and answers RESULT_OK with its path in "video_path" (nothing when the recording is dropped).
 */
public class VideoRecorderActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;
    private String outputPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("output");
            return;
        }
        File output = new File(getExternalCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        outputPath = output.getPath();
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
        if (resultCode == RESULT_OK && new File(outputPath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", outputPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
