/*
 * Renders chart values as minute durations: formatValue rounds the float and hands the int to
 * DateUtil.formatMinutes, bypassing the inherited decimal formats.
 */
package app.chart.format;

import com.xiaomi.common.util.DateUtil;

import java.text.DecimalFormat;

public class RoundedDecimalFormatter extends DecimalValueFormatter {

    public RoundedDecimalFormatter() {
        this(0);
    }

    public RoundedDecimalFormatter(int digit) {
        super(digit);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digit; i++) {
            if (i == 0) sb.append(".");
            sb.append("0");
        }
        DecimalFormat format = new DecimalFormat("###,###,###,##0" + sb.toString());

    }

    @Override
    public String formatValue(float value) {
        // Math.round on a float rounds halves up: 2.5 becomes 3 and -2.5 becomes -2.
        return DateUtil.formatMinutes(Math.round(value));
    }

}
