/*
 * Formats values with its own grouped DecimalFormat that always shows exactly the requested number
 * of fraction digits.
 */
package app.chart.format;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends DecimalFormatter {

    protected DecimalFormat formatter;


    public DecimalValueFormatter(int digit) {
        //最大小数位数
        if (digit < 0) digit = 0;

        // This instance, not the inherited pattern format, serves formatValue; negative digits
        // were clamped to zero above.
        formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(digit);
        formatter.setMinimumFractionDigits(digit);
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
    }

    @Override
    public String formatValue(float value) {
        return formatter.format(value);
    }


}
