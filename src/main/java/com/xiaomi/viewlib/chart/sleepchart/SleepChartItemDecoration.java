package com.xiaomi.viewlib.chart.sleepchart;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.PieStyle;
import app.chart.renderer.SleepChartDecorator;

/**
 * Draws a night's sleep stage chart over its columns: the stage blocks, then the bed and wake
 * times under them.
 */
public class SleepChartItemDecoration extends RecyclerView.ItemDecoration {

    private final SleepChartDecorator decorator;

    public SleepChartItemDecoration(PieStyle style) {
        decorator = new SleepChartDecorator(style, null);
    }

    public void setLabelFormatter(ValueFormatter formatter) {
        decorator.setDataProvider(formatter);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        decorator.drawSegments(c, parent);
        decorator.drawTimeLabels(c, parent);
    }
}
