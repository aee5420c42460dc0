package common.modules.video.callback;

/**
 * Hears a VideoTranscoder run: log lines, progress lines, and the end.
 * Callers override what they need and call super.
 */
public class TranscodeListener {
    /**
     * All three are empty by default, so a listener overrides only what it needs.
     */
    public void onLog(String message) {
    }

    public void onProgress(String progress) {
    }

    /**
     * Called once per run, right after onLog, with the same message.
     */
    public void onEnd(String message) {
    }
}
