/*
 * Bar entry with no members of its own, built through the base no-argument constructor.
 */
package com.xiaomi.viewlib.chart.entrys;

public class StandEntry extends RecyclerBarEntry {
}
