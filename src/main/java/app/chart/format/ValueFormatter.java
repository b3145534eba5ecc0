/*
 * Base formatter joining the chart library's axis callback and bar-entry labels: both routes end
 * in formatValue, which subclasses override and which defaults to String.valueOf.
 */
package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public abstract class ValueFormatter implements IAxisValueFormatter {

    public ValueFormatter() {
    }

    @Deprecated
    @Override
    public String getFormattedValue(float v, AxisBase axis) {
        return formatValue(v);
    }


    public String formatEntry(RecyclerBarEntry cme) {
        return formatValue(cme.getValue());
    }

    public String formatValue(float value) {
        return String.valueOf(value);
    }

}
