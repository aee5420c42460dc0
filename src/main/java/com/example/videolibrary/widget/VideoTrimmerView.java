/*
 * Builds its whole layout in code: a video taking the leftover height, a range label, a seek bar
 * and cancel/done buttons. The seek bar's progress is the clip start in milliseconds, and the end
 * is derived from that start and the duration read by initVideo, so initVideo must run before the
 * bar or label mean anything. Done captures start and end on the UI thread, cuts the clip on a
 * worker thread with the static trim, and posts the outcome back to the UI thread.
 */
package com.example.videolibrary.widget;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.videolibrary.R;

import common.modules.video.process.trim.TrimConfig;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The trimming view of VideoTrimmerActivity. It plays the video, lets a seek
 * bar choose where a clip of at most TrimConfig.maxMillis starts, and on "done" cuts that clip with
 * MediaExtractor/MediaMuxer (no re-encoding) into the cache; the listener hears the clip's path, or
 * the cancel.
 */
public class VideoTrimmerView extends LinearLayout {
    /**
     * When they come from trimSelection, both callbacks run on the UI thread; onCancel also fires
     * straight from the cancel button, and after a failed cut.
     */
    public interface OnTrimListener {
        void onFinishTrim(String clippingPath);

        void onCancel();
    }

    public final VideoView videoView;
    public final SeekBar startBar;
    public final TextView rangeText;
    public final Button cancelButton;
    public final Button doneButton;
    /**
     * Set by initVideo; durationMs stays 0 when the duration cannot be read.
     */
    public String sourcePath;
    public long durationMs;
    public OnTrimListener listener;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // Zero height with weight 1 lets the video take whatever height the label, bar and buttons
        // leave.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        addView(rangeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        startBar = new SeekBar(context);
        addView(startBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.trim_cancel);
        doneButton = new Button(context);
        doneButton.setText(R.string.trim_done);
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(doneButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
                // Only a drag seeks the player; a programmatic change, such as setMax clamping the
                // progress, only refreshes the label.
                if (fromUser) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (listener != null) listener.onCancel();
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trimSelection();
            }
        });
    }

    public void setOnTrimListener(OnTrimListener listener) {
        this.listener = listener;
    }

    public void initVideo(String path) {
        sourcePath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing key gives 0, and text that does not parse throws NumberFormatException, a
            // RuntimeException, so it also ends as 0.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Caps the start so that a full-length clip still fits: a 40000 ms video with maxMillis
        // 15000 gives a bar of 0..25000; a 10000 ms video gives 0, so the only start is 0.
        startBar.setMax((int) Math.max(0, durationMs - TrimConfig.maxMillis));
        showRange();
        videoView.setVideoPath(path);
        videoView.start();
    }

    public long getStartMs() {
        return startBar.getProgress();
    }

    public long getEndMs() {
        // Clamped to the duration: for a 10000 ms video the range is 0 to min(10000, 15000) =
        // 10000.
        return Math.min(durationMs, getStartMs() + TrimConfig.maxMillis);
    }

    private void showRange() {
        // Integer division truncates, so 25999 ms shows as 25s.
        rangeText.setText(getStartMs() / 1000 + "s - " + getEndMs() / 1000 + "s");
    }

    private void trimSelection() {
        // Stays disabled until the posted result re-enables it, so a second tap cannot start a
        // parallel cut.
        doneButton.setEnabled(false);
        videoView.pause();
        // Read here on the UI thread, because the worker thread must not touch the seek bar.
        final long start = getStartMs();
        final long end = getEndMs();
        final File out = new File(getContext().getExternalCacheDir(), "clip_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // The range is in milliseconds and trim works in microseconds, hence the
                    // factor 1000.
                    trim(sourcePath, out.getPath(), start * 1000, end * 1000);
                    result = out.getPath();
                } catch (IOException | RuntimeException e) {
                    result = null;
                }
                final String clip = result;
                // post runs on the view's UI thread; a null clip means the cut failed and is
                // reported as onCancel.
                post(new Runnable() {
                    @Override
                    public void run() {
                        doneButton.setEnabled(true);
                        if (listener == null) return;
                        if (clip != null) listener.onFinishTrim(clip);
                        else listener.onCancel();
                    }
                });
            }
        }, "VideoTrimmer").start();
    }

    /** Copies the samples between startUs and endUs of every audio and video track into dst. */
    public static void trim(String src, String dst, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track to its muxer track, or to -1 for tracks that are neither
            // audio nor video, which are not selected and are skipped when writing.
            int[] trackMap = new int[extractor.getTrackCount()];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE of a kept track, so any
            // single sample fits.
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackMap.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(src);
            // The orientation hint must be set before muxer.start(); without it, rotated
            // recordings play sideways.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) muxer.setOrientationHint(Integer.parseInt(rotation));

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Seeking to the previous sync sample keeps the first frame decodable, so the clip can
            // begin before startUs: asking for 5000000 with a key frame at 4800000 starts at 4.8
            // s.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            long base = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // Stops at end of stream (negative size) or at the first sample, of any track,
                // later than endUs.
                if (info.size < 0 || time > endUs) break;
                // The first written sample becomes time 0 and every later one is shifted by the
                // same base.
                if (base < 0) base = time;
                info.presentationTimeUs = time - base;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
            // stop runs only when the copy completed; on an exception the finally still releases
            // both objects.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) muxer.release();
        }
    }
}
