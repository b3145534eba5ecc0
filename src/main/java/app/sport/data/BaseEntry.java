/*
 * Abstract Categorized base holding shared integer fields; subclasses supply getCategory and
 * getOrder.
 */
package app.sport.data;

public abstract class BaseEntry implements Categorized {
    public int order;
    public int index = 0;
    public int value;
    public int highlight;
}
