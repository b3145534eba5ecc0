/*
 * Wraps one string that is set at construction and then only read.
 */
package app.ble.model;

public class NamedValue {
    public NamedValue(String value) {
        this.value = value;
    }

    private String value;
    public String getValue() {
        return value;
    }
}
