/*
 * Title and value strings for one detail cell. Neither constructor sets type, so it stays 0.
 */
package com.mibetro.sport.data.sportmodel.swim.detail.recycler;

public class SwimDetailItem {
    public String title;
    public String value;
    public int type;

    public SwimDetailItem() {
    }

    public SwimDetailItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
