/*
 * Bar entry with no fields of its own; i becomes x and x becomes y.
 */
package com.xiaomi.viewlib.chart.entrys;

public class SportRecordEntry extends RecyclerBarEntry {

    public SportRecordEntry(float i, float x, long date, int type) {
        super(i, x, date, type);
    }

}
