/*
 * drawEmpty draws nothing: throw null raises a NullPointerException on every call.
 */
package app.chart.renderer;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxisBase;

public final class PlaceholderRenderer {

    public <T extends ChartAxisBase> void drawEmpty(Canvas c, RecyclerView data, T axisLayout) {
        throw null;
    }
}
