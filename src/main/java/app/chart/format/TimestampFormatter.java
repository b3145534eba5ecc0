/*
 * Builds two-part bar labels, the raw value and the entry's formatted timestamp joined by '&',
 * which drawLabel splits into two lines; values not above zero give an empty label.
 */
package app.chart.format;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

public class TimestampFormatter extends DecimalFormatter {


    public TimestampFormatter(int digit) {
        super(digit);
    }

    @Override
    public String formatEntry(RecyclerBarEntry ye) {
        String s = "";
        // Float.toString ignores the decimal pattern: 12f gives "12.0".
        String time = Float.toString(ye.getValue()) + "&" + DateUtil.formatDateTimeSeconds(ye.timestamp);
        return ye.getValue() > 0 ? time : s;
    }

    @Override
    public String formatValue(float value) {
        return super.formatValue(value);
    }


}
