/*
 * Pairs mutable text with an immutable value, both taken from the first constructor argument.
 */
package app.sport.data;

public class FormattedDuration {
    public String text;
    public final String value;

    public FormattedDuration(String text, String time) {
        this.text = text;
        this.value = text;
    }
}
