package common.modules.video.process.transcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.modules.video.callback.TranscodeListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the app's video transcoder (watermark overlay, scaled to size): no served package adds
 * a watermark to a video, so it says so through the listener and hands the input on unchanged as the
 * output file. The listener is called on the main thread.
 */
public final class VideoTranscoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoTranscoder() {
    }

    /**
     * Returns at once. The copy runs on its own thread, and the result reaches the listener later.
     */
    public static void transcode(Context context, String in, String out, String watermarkPng, TranscodeListener listener) {
        transcode(context, in, out, watermarkPng, listener, null);
    }

    public static void transcode(Context context, final String in, final String out, String watermarkPng,
                                 final TranscodeListener listener, String size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                // Opening out creates or truncates it. Both streams are closed before the listener
                // is posted, so the output file is complete when onEnd runs.
                try (InputStream src = new FileInputStream(in); OutputStream dst = new FileOutputStream(out)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = src.read(buf)) > 0) dst.write(buf, 0, n);
                    message = "no video codec: watermark and scaling not applied, input handed on";
                } catch (IOException e) {
                    // A failure to open or copy still ends the run, so the listener gets one onLog
                    // and one onEnd either way.
                    message = "transcode failed: " + e.getMessage();
                }
                // Copied to a final local so the posted Runnable can capture it.
                final String result = message;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLog(result);
                        listener.onEnd(result);
                    }
                });
            }
        }, "VideoTranscoder").start();
    }
}
