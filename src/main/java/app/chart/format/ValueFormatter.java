package app.chart.format;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public abstract class ValueFormatter implements c.d.a.a.b.d_2 {

    public ValueFormatter() {
    }

    /**
     * This axis-label callback only forwards to formatValue, so subclasses override just that one
     * method.
     */
    @Deprecated
    @Override
    public String a(float v, com.github.mikephil.charting.components.a axis) {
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
