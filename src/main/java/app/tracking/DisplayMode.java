/*
 * Defines two shared display mode instances, DATA and MINE, each built from a tag and a label.
 */
package app.tracking;

public class DisplayMode {

    public static final DisplayMode DATA = new DisplayMode("data", "data_shown");
    public static final DisplayMode MINE = new DisplayMode("mine", "mine_shown");

    public DisplayMode(String tag, String label) {

    }

}
