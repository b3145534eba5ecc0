/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineScatterCandleBubbleData<T extends IDataSet<? extends Entry>> extends ChartData<T> {

    public BarLineScatterCandleBubbleData() {
    }

    public BarLineScatterCandleBubbleData(List<T> sets) {
        super(sets);
    }
}
