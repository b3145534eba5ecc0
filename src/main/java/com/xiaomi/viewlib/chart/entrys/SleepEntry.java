/*
 * Bar entry that carries a SleepModel along with the base entry fields.
 */
package com.xiaomi.viewlib.chart.entrys;

import com.xiaomi.viewlib.chart.entrys.model.SleepModel;

public class SleepEntry extends RecyclerBarEntry {
    public SleepEntry() {
        super();
    }

    public SleepEntry(final float x, final float y, long date, int type) {
        super(x, y, date, type);
    }

    public SleepModel model;
}
