/*
 * Pairs a shown label with a String value; adapters display toString, so lists show only the
 * label.
 */
package obtador.in.extrac;

/**
 * A list item that shows label and keeps a String value.
 */
public class textValueString {
    String label;
    String value;

    public textValueString(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
