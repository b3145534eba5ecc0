/*
 * Adds a way to set the library value formatter, and overrides createLabelMap to always pair
 * positions from start upward with entries in order. Unlike the base version, it does not check
 * the config's hasGaps flag.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LabelledAxis extends ChartAxisBase {

    public LabelledAxis(ChartConfig config) {
        super(config);
    }

    public void setAxisFormatter(IAxisValueFormatter formatter) {
        setValueFormatter(formatter);
    }

    /**
     * 获取对应数据值，不用展示数据为0
     */
    @Override
    public HashMap<Float, Float> createLabelMap(float start, float step, int count) {
        // Without entries, a new empty map is returned and labelValues is not touched.
        if (this.mEntries == null || this.mEntries.length == 0) {
            return new HashMap<>();
        }
        if (this.labelValues == null) {
            this.labelValues = new LinkedHashMap<Float, Float>();
        } else {
            this.labelValues.clear();
        }

        // Produces count+1 positions. With count 2, start 0, step 5 and entries [300,150], the map
        // is 0→300, 5→150, 10→0.
        for (int i = 0; i <= count; i++) {
            if (i > 0) {
                start = start + step;
            }
            if (i < this.mEntries.length) {
                this.labelValues.put(start, this.mEntries[i]);
            } else {
                this.labelValues.put(start, 0F);
            }
        }
        return this.labelValues;

    }

}
