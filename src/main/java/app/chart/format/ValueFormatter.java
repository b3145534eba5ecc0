package app.chart.format;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public abstract class ValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    public ValueFormatter() {
    }

    /**
     * This axis-label callback only forwards to formatValue, so subclasses override just that one
     * method.
     */
    @Deprecated
    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
        return formatValue(v);
    }


    /**
     * The default entry label is the entry's value passed through formatValue.
     */
    public String formatEntry(RecyclerBarEntry cme) {
        return formatValue(cme.getValue());
    }

    public String formatValue(float value) {
        return String.valueOf(value);
    }

}
