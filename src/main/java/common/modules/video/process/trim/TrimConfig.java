package common.modules.video.process.trim;

/**
 * The limits of the video trimmer, set before it opens.
 */
public final class TrimConfig {
    public static int maxSeconds = 15;
    public static int selectedSeconds = 15;
    /**
     * Keep in step with maxSeconds: 15 seconds is 15,000 ms.
     */
    public static long maxMillis = 15 * 1000L;

    private TrimConfig() {
    }
}
