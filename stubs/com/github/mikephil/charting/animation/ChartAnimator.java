/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.animation;

/** How much of the data is drawn; this replacement draws charts whole (phase 1). */
public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
