package app.widget.indicator;

/**
 * Own interface (was missing): a progress drawable that animates (BaseProgressDrawable,
 * CircularRevealDrawable).
 */
public interface ProgressIndicator {

    void start();

    void stop();

    boolean isRunning();
}
