/*
 * A RectF subtype with no members of its own.
 */
package com.xiaomi.viewlib.chart.component;

import android.graphics.RectF;

public class ChartRectF extends RectF {
}
