package app.widget.indicator;

/**
 * A progress drawable that animates (BaseProgressDrawable,
 * CircularRevealDrawable).
 */
public interface ProgressIndicator {

    /**
     * start begins the animation, stop ends it, and isRunning reports which.
     */
    void start();

    void stop();

    boolean isRunning();
}
