/*
 * Contract for items that report an integer category and an order.
 */
package app.sport.data;

public interface Categorized {
    int getCategory();
    public int getOrder();
}
