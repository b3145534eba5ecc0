/*
 * An Entry subtype that adds nothing to the library Entry.
 */
package com.xiaomi.viewlib.chart.entrys;

import com.github.mikephil.charting.data.Entry;

public class RadarEntry extends Entry {
}
