package recycler.support.clazz.config;

/**
 * Own type: the items of a ClazzAdapter, read by position. SectionList named it
 * app.data.list.source.ClazzConfig.
 */
public interface ClazzConfig {
    int size();

    Object get(int position);
}
