/*
 * Formats chart values with thousands grouping and a fixed number of decimal places, rebuilding
 * its DecimalFormat whenever setDecimalPlaces is called.
 */
package app.chart.format;

import java.text.DecimalFormat;

public class DecimalFormatter extends ValueFormatter {

    protected DecimalFormat decimalFormat;

    public DecimalFormatter() {
        this(0);
    }

    public DecimalFormatter(int digit) {
        setDecimalPlaces(digit);
    }

    @Override
    public String formatValue(float value) {
        return decimalFormat.format(value);
    }

    public void setDecimalPlaces(int digit) {
        StringBuffer sb = new StringBuffer();
        // Digit 2 appends ".00"; zero or a negative count appends nothing, so the output is whole
        // numbers.
        for (int i = 0; i < digit; i++) {
            if (i == 0) sb.append(".");
            sb.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + sb.toString());
    }
}
