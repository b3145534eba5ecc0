/*
 * Adds config-driven setup and label mapping to the charting library's AxisBase. The constructor
 * copies bounds, label count, side spacing, granularity and range offsets from a ChartConfig.
 * setLabelCount fills the entries with evenly spaced values from the maximum downward.
 * createLabelMap pairs label positions with those entries. Subclasses set the maximum before
 * calling setLabelCount, because the entries are computed from the bounds at that moment.
 */
package com.xiaomi.viewlib.chart.component;

import app.chart.model.ChartConfig;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 图表坐标轴的基类
 */
public class ChartAxisBase extends AxisBase {
    /**
     * Created as a LinkedHashMap, so insertion order is kept. createLabelMap reuses and returns
     * this same instance, so a caller's map is cleared and refilled on the next call.
     */
    public HashMap<Float, Float> labelValues;
    protected ChartConfig settings;
    public float rangeMin;
    public float rangeMax;
    /** The value the axis range was last fitted to. */
    public float rangeValue;
    public ChartAxisBase(ChartConfig config) {
        this.settings = config;
        if (config != null) {
            // setLabelCount runs after both bounds are set here, so the overridden entry fill uses
            // the configured maximum and minimum.
            setAxisMaximum(config.maximum);
            setAxisMinimum(config.minimum);
            setLabelCount(config.labelCount);
            setSpaceMin(config.leftOffset);
            setSpaceMax(config.rightOffset);
            setGranularity(config.defaultValue);
            rangeMin = config.rangeMin;
            rangeMax = config.rangeMax;
        }
        new ArrayList<>();
    }

    public void onRangeChanged(float value) {
    }

    public float getMaxValue() {
        return mAxisMaximum;
    }

    public float getMinValue() {
        return mAxisMinimum;
    }

    /** The value range the bars are scaled to: the axis bounds (rangeMin and rangeMax are the labels' offsets). */
    public float getRangeMin() {
        return getMinValue();
    }

    public float getRangeMax() {
        return getMaxValue();
    }

    /**
     * Fills mEntries with count values stepping down from mAxisMaximum by (max - min) / count. Max
     * 300, min 0, count 3 gives 300, 200, 100. count 0 divides by zero.
     */
    @Override
    public void setLabelCount(int count) {
        super.setLabelCount(count);
        float max = this.mAxisMaximum;
        float space = (this.mAxisMaximum - this.mAxisMinimum) / count;
        this.mEntries = new float[count];
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                max -= space;
            }
            this.mEntries[i] = max;
        }

    }

    /**
     * 获取对应数据值，不用展示数据为0
     */
    public HashMap<Float, Float> createLabelMap(float start, float step, int checkCount) {
        // With no entries, a fresh empty map is returned and labelValues is left as it was.
        if (this.mEntries == null || this.mEntries.length == 0) {
            return new HashMap<>();
        }
        if(labelValues == null){
            labelValues = new LinkedHashMap<Float, Float>();
        }else{
            labelValues.clear();
        }
        // With hasGaps, i runs down from checkCount while start still climbs. With entries
        // [300,200,100], start 0, step 10 and checkCount 3, this gives 0→0, 10→100, 20→200,
        // 30→300. The other branch gives 0→300, 10→200, 20→100, 30→0.
        if(settings!= null&&settings.hasGaps ){

            for (int i = checkCount; i >=0 ; i--) {
                if(i < checkCount){
                    start = start+step;
                }
                // A step of 0 makes every key equal, so only the last value put survives.
                if (i < this.mEntries.length ) {
                    labelValues.put(start, this.mEntries[i]);
                } else {
                    labelValues.put(start, 0F);
                }
            }
        }else{
            for (int i = 0; i <= checkCount; i++) {
                if (i > 0) {
                    start = start+step;
                }
                if (i < this.mEntries.length ) {
                    labelValues.put(start, this.mEntries[i]);
                } else {
                    labelValues.put(start,  0F);
                }
            }
        }

        return this.labelValues;
    }

}
