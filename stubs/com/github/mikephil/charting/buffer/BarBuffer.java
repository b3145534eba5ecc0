/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** The value rectangles (left, top, right, bottom) of a bar data set's bars. */
public class BarBuffer {

    public final float[] buffer;
    protected float mBarWidth = 1f;
    protected int index;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public int size() {
        return buffer.length;
    }

    public void feed(IBarDataSet data) {
        index = 0;
        for (int i = 0; i < data.getEntryCount() && index + 4 <= buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float half = mBarWidth / 2f;
            float y = e.getY();
            buffer[index++] = e.getX() - half;
            buffer[index++] = Math.max(y, 0f);
            buffer[index++] = e.getX() + half;
            buffer[index++] = Math.min(y, 0f);
        }
    }
}
