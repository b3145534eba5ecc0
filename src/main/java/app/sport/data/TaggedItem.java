/*
 * Plain holder of a name and an array of string tags.
 */
package app.sport.data;

public class TaggedItem {
    public String name;
    public String[] tags;
}
