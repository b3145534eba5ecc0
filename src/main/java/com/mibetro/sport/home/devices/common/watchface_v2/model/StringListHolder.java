/*
 * Mutable holder for a list of strings that starts as an empty ArrayList; the setter stores
 * whatever reference it gets, null included.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.model;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {
    private List<String> items = new ArrayList<>();

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
