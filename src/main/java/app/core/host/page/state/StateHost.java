package app.core.host.page.state;

/**
 * The source of a state change told to a {@link StateListener}.
 */
public interface StateHost {
}
