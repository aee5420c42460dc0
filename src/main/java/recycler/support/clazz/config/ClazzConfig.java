package recycler.support.clazz.config;

/**
 * The items of a ClazzAdapter, read by position.
 */
public interface ClazzConfig {
    int size();

    /**
     * Valid positions run from 0 to size() minus 1.
     */
    Object get(int position);
}
