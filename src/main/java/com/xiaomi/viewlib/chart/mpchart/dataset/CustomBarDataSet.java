package com.xiaomi.viewlib.chart.mpchart.dataset;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * The bar data set of the 30-day stress chart.
 */
public class CustomBarDataSet<T extends BarEntry> extends BarDataSet {

    @SuppressWarnings("unchecked")
    public CustomBarDataSet(List<T> entries, String label) {
        super((List<BarEntry>) (List<?>) entries, label);
    }
}
