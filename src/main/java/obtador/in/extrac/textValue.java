/*
 * Pairs a shown label with an int value; adapters display toString, so lists show the label.
 */
package obtador.in.extrac;

/**
 * A list item that shows label and keeps an int value.
 */
public class textValue {
    String label;
    int value;

    public textValue(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label;
    }
}
