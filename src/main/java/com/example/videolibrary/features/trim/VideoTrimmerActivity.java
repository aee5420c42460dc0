package com.example.videolibrary.features.trim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videolibrary.R;
import com.example.videolibrary.databinding.ActivityTrimmerLayoutBinding;
import com.example.videolibrary.databinding.ActivityTrimmerLayoutBindingImpl;
import com.example.videolibrary.widget.VideoTrimmerView;

/**
 * Trims a video to the length TrimConfig allows. Started for result with
 * request code 1; answers RESULT_OK with the clip's path in "clippingPath", or nothing when cancelled.
 */
public class VideoTrimmerActivity extends AppCompatActivity implements VideoTrimmerView.OnTrimListener {
    /**
     * Callers match this code in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    public static final String VIDEO_PATH_KEY = "video_path";

    public ActivityTrimmerLayoutBinding binding;

    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoTrimmerActivity.class);
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        // The result goes back to this activity's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is made directly: no app-wide binder mapper is generated in this build.
        View root = getLayoutInflater().inflate(R.layout.activity_trimmer_layout, null);
        binding = new ActivityTrimmerLayoutBindingImpl(null, root);
        setContentView(root);
        binding.trimmerView.setOnTrimListener(this);
        binding.trimmerView.initVideo(getIntent().getStringExtra(VIDEO_PATH_KEY));
    }

    @Override
    public void onFinishTrim(String clippingPath) {
        // Callers read the clip from the "clippingPath" extra.
        setResult(RESULT_OK, new Intent().putExtra("clippingPath", clippingPath));
        finish();
    }

    @Override
    public void onCancel() {
        // No result is set, so the caller gets RESULT_CANCELED. A failed trim also ends up here.
        finish();
    }
}
