/*
 * Holds a title, a nullable Integer value and a row and column position.
 */
package app.media;

public class TitledValue {

    public String title;

    public Integer value;

    public int rowIndex;

    public int columnIndex;

    public TitledValue(String title, Integer value) {
        this.title = title;
        this.value = value;
    }
}
