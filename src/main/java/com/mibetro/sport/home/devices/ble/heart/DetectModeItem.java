/*
 * Holds the title and description text of one detection-mode row.
 */
package com.mibetro.sport.home.devices.ble.heart;

public class DetectModeItem {
    public String title;
    public String description;

    DetectModeItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
