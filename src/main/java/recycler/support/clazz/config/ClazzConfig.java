package recycler.support.clazz.config;

/**
 * Own type: the items of a ClazzAdapter, read by position.
 */
public interface ClazzConfig {
    int size();

    Object get(int position);
}
