/*
 * Indexes SportItemValue entries by timeStamp in a LongSparseArray, which keeps keys ascending, so
 * index order is time order.
 */
package com.mibetro.sport.fitness.parser.sport.record.data;

import android.util.LongSparseArray;

import java.io.Serializable;
import java.util.List;

public class SportFloatValues implements Serializable {
    public final LongSparseArray<SportItemValue> valueMap = new LongSparseArray<>();

    public SportFloatValues(List<SportItemValue> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        for (SportItemValue item: dataList) {
            if (item == null) {
                continue;
            }
            // Null items are skipped, and a later item with an equal timeStamp replaces the
            // earlier one.
            valueMap.put(item.timeStamp, item);
        }
    }
}
