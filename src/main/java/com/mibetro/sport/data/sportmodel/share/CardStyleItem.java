/*
 * Mutable holder for one share-card style: its id, display name, sort order and a selection flag
 * that the style list adapter reads to decide the border colour.
 */
package com.mibetro.sport.data.sportmodel.share;

public class CardStyleItem {
    private int id;
    private String name;
    private int order;
    /**
     * Starts unselected; nothing in this class keeps only one item selected.
     */
    private boolean selected = false;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
