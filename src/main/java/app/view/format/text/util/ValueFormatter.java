package app.view.format.text.util;

import java.math.BigDecimal;

/**
 * Number to display text: a whole number without decimals, others with at most two.
 */
public final class ValueFormatter {

    private ValueFormatter() {
    }

    public static String format(Number value) {
        if (value == null) return "";
        BigDecimal decimal = new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return decimal.scale() <= 0 ? decimal.toBigInteger().toString() : decimal.toPlainString();
    }
}
