/*
 * Callback that receives the integer id of a selection.
 */
package app.media;

public interface SelectionListener {

    void onSelected(int id);
}
