package app.core.host.page.state;

/**
 * A host that a touch helper detaches while it holds an item and attaches
 * again on release (SwipeActionHelper, touch.DragHelper, touch.SwipeHelper).
 */
public interface AttachHost {
    /**
     * Called on release, after the detach made when the item was held.
     */
    void attach();

    void detach();
}
