/*
 * Formats bar entries with the inherited grouped decimal pattern.
 */
package app.chart.format;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class RoundedValueFormatter extends DecimalFormatter {


    public RoundedValueFormatter(int digit) {
        super(digit);
    }

    @Override
    public String formatEntry(RecyclerBarEntry ye) {
        String s = "";
        // Zero or negative values give an empty label, which drawValues skips.
        return ye.getValue() > 0 ? formatValue(ye.getValue()) : s;
    }

    @Override
    public String formatValue(float value) {
        return super.formatValue(value);
    }


}
