/*
 * Draws a small non-interactive bar chart in which each bar has its own colour. Each setter turns
 * its samples into bar entries plus a colour list in the same order. show() then puts both into
 * one data set that replaces the chart's data.
 */
package com.xiaomi.viewlib.chart.mpchart.barchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.xiaomi.viewlib.chart.entrys.PressureEntry;
import com.xiaomi.viewlib.chart.entrys.model.Spo2Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The small day bar chart of a Data tab card (SpO2, stress): one bar per sample, coloured by
 * its level, with no axes or labels.
 */
public class CustomBarChart extends BarChart {

    public CustomBarChart(Context context) {
        this(context, null);
    }

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXAxis.setEnabled(false);
        mAxisLeft.setEnabled(false);
        mAxisRight.setEnabled(false);
        // Bars grow from 0 even when every sample is far above it.
        mAxisLeft.setAxisMinimum(0f);
        mAxisRight.setAxisMinimum(0f);
        mDescription.setEnabled(false);
        mLegend.setEnabled(false);
        setTouchEnabled(false);
        setMinOffset(0f);
        // Pads the x range by half a bar, so the first and last bars are not cut in half.
        setFitBars(true);
    }

    public void setSpo2EntryData(List<Spo2Entry> entries) {
        List<BarEntry> bars = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (Spo2Entry e : entries) {
            bars.add(new BarEntry(e.getX(), e.getY()));
            // A colour is added for each bar, so colour i belongs to bar i.
            colors.add(e.getColor(getContext()));
        }
        show(bars, colors);
    }

    public void setStressEntryData(List<PressureEntry> entries) {
        List<BarEntry> bars = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (PressureEntry e : entries) {
            bars.add(new BarEntry(e.getX(), e.getY()));
            colors.add(PressureEntry.levelToResource(e.level));
        }
        show(bars, colors);
    }

    private void show(List<BarEntry> bars, List<Integer> colors) {
        BarDataSet set = new BarDataSet(bars, "");
        set.setColors(colors);
        set.setDrawValues(false);
        BarData data = new BarData(set);
        // Bar width is in x units: with samples one x apart, each bar takes 0.6 of the step and
        // leaves a 0.4 gap.
        data.setBarWidth(0.6f);
        setData(data);
    }

    /** Back to no data. */
    public void reset() {
        // The library's clear() drops the data and redraws an empty chart.
        clear();
    }
}
