package com.xiaomi.viewlib.chart.mpchart;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Fills the area under a curve down to the bottom of the chart, also where values are negative
 * (an altitude below sea level).
 */
public class LineFillFormatter implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return dataProvider.getYChartMin();
    }
}
