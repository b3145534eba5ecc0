/*
 * Flags the first and last chart entries that have a positive value.
 */
package com.mibetro.sport.data.util;

import app.sport.data.BaseEntry;

import java.util.List;

public class ChartEntryUtil {

    // marks the first (1) and last (2) items with a value, or 3 when they are the same item
    public static <T extends BaseEntry> void markHighlightEntries(List<T> items) {
        // Entries with value 0 or less are skipped. An empty list, or one with no positive value,
        // changes nothing, and flags already set on other entries are never cleared.
        int leftPos = -1;
        for (int pos = 0; pos < items.size(); pos++) {
            T item = items.get(pos);
            if (item.value > 0) {
                leftPos = pos;
                item.highlight = 1;
                break;
            }
        }
        int rightPos = -1;
        for (int pos = items.size() - 1; pos >= 0; pos--) {
            T item = items.get(pos);
            if (item.value > 0) {
                rightPos = pos;
                item.highlight = 2;
                break;
            }
        }
        // With one positive entry, both scans stop on it, and 3 replaces the 2 just written.
        if (leftPos == rightPos && rightPos != -1) {
            items.get(leftPos).highlight = 3;
        }
    }
}
