package app.widget.indicator;

/**
 * Own interface: a progress drawable that animates (BaseProgressDrawable,
 * CircularRevealDrawable).
 */
public interface ProgressIndicator {

    void start();

    void stop();

    boolean isRunning();
}
