/*
 * An event carrying a chosen feedback category and subcategory, each as an id and a name.
 */
package com.mibetro.sport.common.event;

public class FeedBackTypeEvent implements MessageEvent {

    private int mainTagID;
    private int subTagID;
    private String mainTagName;
    private String subTagName;

    /**
     * The names follow their ids here, while the fields are assigned in a different order.
     */
    public FeedBackTypeEvent(int mainTagID, String mainTagName, int subTagID, String subTagName) {
        this.mainTagID = mainTagID;
        this.subTagID = subTagID;
        this.mainTagName = mainTagName;
        this.subTagName = subTagName;
    }

    public int getMainTagID() {
        return mainTagID;
    }

    public String getSelectedTypeString() {
        // A null sub name gives the main name alone. Otherwise the two names are joined, so "A"
        // and "B" give "A-B".
        return subTagName == null ? mainTagName : mainTagName + "-" + subTagName;
    }

    public int getSubTagID() {
        return subTagID;
    }
}
