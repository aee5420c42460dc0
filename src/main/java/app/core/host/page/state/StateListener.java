package app.core.host.page.state;

/**
 * Hears a host's state going from oldState to newState.
 */
public interface StateListener {
    /**
     * The states are the host's own int codes; host names where the change came from.
     */
    void onStateChanged(StateHost host, int oldState, int newState);
}
