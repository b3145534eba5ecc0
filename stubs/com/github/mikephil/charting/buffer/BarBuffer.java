/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** The value rectangles (left, top, right, bottom) of a bar data set's bars. */
public class BarBuffer {

    public final float[] buffer;
    protected float mBarWidth = 1f;
    protected int index;
    protected int mDataSetIndex;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected boolean mInverted;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public int size() {
        return buffer.length;
    }

    /**
     * This stub gives each entry one rectangle from its y alone, while the library splits a
     * stacked entry into one rectangle per stack value.
     */
    public void feed(IBarDataSet data) {
        index = 0;
        for (int i = 0; i < Math.ceil(data.getEntryCount() * phaseX) && index + 4 <= buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float half = mBarWidth / 2f;
            float y = e.getY() * phaseY;
            buffer[index++] = e.getX() - half;
            buffer[index++] = mInverted ? Math.min(y, 0f) : Math.max(y, 0f);
            buffer[index++] = e.getX() + half;
            buffer[index++] = mInverted ? Math.max(y, 0f) : Math.min(y, 0f);
        }
    }
}
