/*
 * Plain holder of a text label and an enabled flag.
 */
package app.sport.data;

public class LabelItem {
    public String text;
    public boolean enabled;
}
