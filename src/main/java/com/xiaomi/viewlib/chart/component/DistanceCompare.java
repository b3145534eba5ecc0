/*
 * Holds a view's left and right distances and its position, with a test for which side is nearer.
 */
package com.xiaomi.viewlib.chart.component;

import android.view.View;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class DistanceCompare<T extends RecyclerBarEntry> {
    public int distanceLeft = 0;
    public int distanceRight = 0;
    /**
     * Not set by the constructor; it stays 0 until assigned.
     */
    public int position = 0;
    public View view;
    public DistanceCompare(int distanceLeft,int distanceRight){
        this.distanceLeft = distanceLeft;
        this.distanceRight = distanceRight;
    }

    public boolean isLeftCloser(){
        // Equal distances return false, so ties count as right.
        return distanceLeft < distanceRight;
    }

    public void bindEntry(T entry){
    }


    @Override
    public String toString() {
        return "DistanceCompare{" +
                "distanceLeft=" + distanceLeft +
                ", distanceRight=" + distanceRight +
                ", position=" + position +
                '}';
    }
}
