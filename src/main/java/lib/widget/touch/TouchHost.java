package lib.widget.touch;

import app.core.host.page.state.AttachHost;
import app.core.host.page.state.StateListener;

/**
 * The page that owns a list with touch helpers; it tells them of its state
 * changes.
 */
public interface TouchHost extends AttachHost {
    void addStateListener(StateListener listener);
}
