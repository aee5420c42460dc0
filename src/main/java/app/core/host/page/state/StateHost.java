package app.core.host.page.state;

/**
 * Own type: the source of a state change told to a {@link StateListener}.
 */
public interface StateHost {
}
