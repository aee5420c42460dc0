/*
 * Callback that receives one string value through onValue.
 */
package app.media;

public interface TextListener {

    void onValue(String text);
}
