/* Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served by no registry): only the members this app calls, written for it. */
package com.github.mikephil.charting.components;

/** The chart's legend; this replacement draws none, it only keeps the switch. */
public class Legend extends ComponentBase {
}
