/*
 * Converts lengths and weights between metric and imperial units and formats statistic values with
 * localized unit labels, following three metric-or-imperial flags. getInstance hands out one
 * lazily built shared instance. The constructor loads the flags from PrefHelper, and each setter
 * writes its flag back. Length conversion turns the source value into metres, going through feet
 * for imperial sources, and then into the target unit. Before that last step the target code is
 * moved by 10 into the current length system. Weight conversion works the same way through grams.
 * formatValue turns a statistic key and a value into a number-string and label pair, handing
 * distance keys to convertAndFormat.
 */
package com.mibetro.sport.mine.unit;

import android.content.Context;
import android.util.Pair;

import app.util.PrefHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.viewlib.chart.util.ChartUtils;

public class UnitConverter {

    // Codes below 10 are metric units; adding 10 gives the imperial counterpart.
    private final static int UNIT_CM = 1;

    private final static int UNIT_M = 2;

    private final static int UNIT_KM = 4;

    /**
     * UNIT_YARD is 3 so the plus-or-minus 10 shift maps it onto UNIT_YARD_IMPERIAL (13) and back.
     */
    private final static int UNIT_YARD = 3;

    /**
     * The other shift pairs are mile 14 with km 4, inch 11 with cm 1 and feet 12 with metre 2.
     */
    private final static int UNIT_MILE = 14;

    private final static int UNIT_INCH = 11;

    private final static int UNIT_FEET = 12;

    private final static int UNIT_YARD_IMPERIAL = 13;


    /**
     * getLengthSystem, getTemperatureSystem and getWeightSystem return one of these two strings.
     */
    private final static String METRIC = "metric";
    private final static String IMPERIAL = "imperial";

    /**
     * true means metric. Each flag defaults to true when PrefHelper holds no stored value.
     */
    private boolean lengthMetric;
    private boolean weightMetric;
    private boolean temperatureMetric;

    public String getLengthSystem() {
        return isMetricLength() ? METRIC : IMPERIAL;
    }

    public String getTemperatureSystem() {
        return isMetricTemperature() ? METRIC : IMPERIAL;
    }

    public String getWeightSystem() {
        return isMetricWeight() ? METRIC : IMPERIAL;
    }

    /**
     * Fixed-factor conversions that ignore the unit flags. For example, 10 miles gives 16.09 km.
     */
    public static double milesToKm(double mile) {
        return mile * 1.609;
    }

    public static double kmToMiles(double km) {
        return km / 1.609;
    }

    public static double milesToKilometre(double mile){
        return mile * 1.609;
    }

    /**
     * Weight calls reuse the length constants, with UNIT_M as kilograms and UNIT_FEET as pounds.
     * convertWeight picks the final unit from weightMetric.
     */
    public static double convertKgToPound(double kg){
        return getInstance().convertWeight(UNIT_M, UNIT_FEET, kg);
    }

    public static double convertPoundToKg(double p){
        return getInstance().convertWeight(UNIT_FEET, UNIT_M, p);
    }

    /**
     * Result follows the length flag. With metric lengths, 1 inch becomes 0.0833 ft, then
     * 0.02538984 m, then 2.538984 cm.
     */
    public static double convertInchToCm(double p){
        return getInstance().convertUnit(UNIT_INCH, UNIT_CM, p);
    }

    public static double convertCmToInch(double p){
        return getInstance().convertUnit(UNIT_CM, UNIT_INCH, p);
    }

    public static double convertMeterToInch(double p){
        return getInstance().convertUnit(UNIT_M, UNIT_INCH, p);
    }

    public static double convertFeetToInch(double p){
        return getInstance().convertUnit(UNIT_FEET, UNIT_INCH, p);
    }


    /**
     * Builds a number string and a unit label for a statistic key. Most keys build the pair at the
     * end. The three distance keys return the pair from convertAndFormat at once.
     */
    public static Pair<String, String> formatValue(String key, float value) {
        Context context = WearableApplication.getInstance().getApplicationContext();
        String numStr = null;
        String unit = null;
        switch (key) {
            case "duration":
                // Durations are truncated, not rounded. 59999 gives 59 seconds, 90000 is at least
                // 60000 and below 3600000, so it gives 1.5 minutes and then 1 minute. Anything of
                // an hour or more is shown in whole hours.
                if (value < 60000) {
                    int num = ((int) value) / 1000;
                    numStr = String.valueOf(num);
                    unit = context.getResources().getString(R.string.unit_seconds);
                } else if (value < 60000 * 60) {
                    int num = UnitConverter.toInt(value / 1000f / 60f);
                    numStr = String.valueOf(num);
                    unit = context.getResources().getString(R.string.unit_min);
                } else {
                    int num = UnitConverter.toInt(value / 1000f / 60f / 60f);
                    numStr = String.valueOf(num);
                    unit = context.getResources().getString(R.string.unit_hour);
                }
                break;
            case "pace":
                // Under imperial lengths the value is multiplied by 1.609, then cast to int before
                // formatDuration, so any fraction is dropped.
                boolean isM = UnitConverter.getInstance().isMetricLength();
                if (!isM) {
                    value = (float)UnitConverter.milesToKm(value);
                }
                String vv = com.mibetro.sport.data.sportmodel.sum.chart.SumEntryBuilder.formatDuration((int) value);
                numStr = vv;
                unit = context.getString(isM ? R.string.sport_unit_pace : R.string.sport_unit_british_pace);
                break;
            case "activeCalorie":
                numStr = String.valueOf(UnitConverter.toInt(value));
                // The truncated count picks the plural form as well as the shown number.
                unit = context.getResources().getQuantityString(R.plurals.common_unit_calorie, UnitConverter.toInt(value));
                break;
            case "steps":
                numStr = String.valueOf(UnitConverter.toInt(value));
                unit = context.getResources().getQuantityString(R.plurals.common_unit_step, UnitConverter.toInt(value));
                break;
            // The target UNIT_KM becomes miles under imperial lengths, so this key serves both
            // systems with two decimals. For example, 1609 m gives about 0.9998 before formatting.
            case "miles":
                return UnitConverter.getInstance().convertUnitFormatted(UnitConverter.UNIT_M, UnitConverter.UNIT_KM, value);
            // Equal codes skip the metre step. Under imperial lengths the target becomes feet, so
            // 100 gives about 328.08, shown with no decimals.
            case "metre":
                return UnitConverter.getInstance().convertAndFormat(UnitConverter.UNIT_M, UnitConverter.UNIT_M, value, 0);
            // Code 3 has no target case under metric lengths, so the value passes unchanged and
            // gets the metre label. Under imperial lengths it becomes 13 and is multiplied by
            // 1.0936133.
            case "yard":
                return UnitConverter.getInstance().convertAndFormat(UnitConverter.UNIT_YARD, UnitConverter.UNIT_YARD, value, 0);
            case "speed":
                // Only the number part of the converted pair is kept. The label is chosen
                // separately from the length flag.
                numStr = UnitConverter.getInstance().convertUnitFormatted(UnitConverter.UNIT_KM, UnitConverter.UNIT_KM, value).first;
                unit =  context
                        .getString(UnitConverter.getInstance()
                                .isMetricLength() ? R.string.sport_unit_speed : R.string.sport_unit_speed_british);
            break;
            case "oneSportTimes":
                numStr = String.valueOf(UnitConverter.toInt(value));
                unit = context.getResources().getQuantityString(R.plurals.common_unit_times, UnitConverter.toInt(value));
            break;
            // Unknown keys give the raw float text, and the key itself serves as the label.
            default:
                numStr = String.valueOf(value);
                unit = key;
            break;
        }
        return new Pair<>(numStr, unit);
    }

    /**
     * The code is shifted the same way as in convertUnit, so the label matches the unit the value
     * was converted to. Codes 2 and 3 have no case and keep the metre plural. The count is
     * truncated, so 1.9 selects the form for 1.
     */
    public String getUnitLabel(int unit, double value) {
        if (unit < 10 && !isMetricLength()) {
            unit += 10;
        } else if (unit >= 10 && isMetricLength()) {
            unit -= 10;
        }
        int resId = R.plurals.common_unit_meter;
        switch (unit) {
            case UNIT_CM:
                resId = R.plurals.common_unit_cm;
                break;
            case UNIT_KM:
                resId = R.plurals.common_unit_kilometer;
                break;
            case UNIT_MILE:
                resId = R.plurals.common_unit_mile;
                break;
            case UNIT_INCH:
                resId = R.plurals.common_unit_inch;
                break;
            case UNIT_YARD_IMPERIAL:
                resId = R.plurals.common_unit_yard;
                break;
            case UNIT_FEET:
                resId = R.plurals.common_unit_feet;
                break;
        }
        return WearableApplication.getInstance().getResources().getQuantityString(resId, toInt(value));
    }

    public Pair<String, String> convertUnitFormatted(int fromUnit, int toUnit, double value) {
        // Two decimal places, via convertAndFormat.
        return convertAndFormat(fromUnit, toUnit, value, 2);
    }

    public double convertUnit(int fromUnit, int toUnit, double value) {
        // First bring the value to metres, then convert to the target unit of the current system.
        if (fromUnit != toUnit) {
            // Metric sources are scaled to metres. UNIT_M has no case because it is already
            // metres, and any other code passes unchanged.
            if (fromUnit < 10) {
                switch (fromUnit) {
                    case UNIT_CM:
                        value *= 0.01D;
                        break;
                    case UNIT_KM:
                        value *= 1000D;
                        break;
                    case UNIT_YARD:
                        value *= 0.9144D;
                        break;
                }
            } else {
                switch (fromUnit) {
                    case UNIT_MILE:
                        // Imperial sources are first brought to feet. UNIT_FEET needs no case.
                        value *= 5280D;
                        break;
                    case UNIT_YARD_IMPERIAL:
                        value *= 3D;
                        break;
                    case UNIT_INCH:
                        value *= 0.0833D;
                        break;
                }
                // Runs for every code of 10 or more, unknown ones too. For example, 1 mile becomes
                // 5280 ft and then 1609.344 m.
                value *= 0.3048D;
            }
        }
        // The target moves into the current system. UNIT_KM (4) becomes 14 under imperial lengths,
        // and the value is then converted to miles.
        if (toUnit < 10 && !isMetricLength()) {
            toUnit += 10;
        } else if (toUnit >= 10 && isMetricLength()) {
            toUnit -= 10;
        }
        switch (toUnit) {
            case UNIT_KM:
                value *= 0.001D;
                return value;
            case UNIT_MILE:
                value *= 0.00062137119D;
                return value;
            case UNIT_M:
                return value;
            case UNIT_CM:
                value *= 100D;
                return value;
            case UNIT_INCH:
                value *= 39.370079D;
                return value;
            case UNIT_FEET:
                value *= 3.2808399D;
                return value;
            case UNIT_YARD_IMPERIAL:
                value *= 1.0936133D;
                return value;
        }
        // A target code with no case, such as 3, returns the value still in metres.
        return value;
    }

    /** convertUnit for a whole-number length, e.g. metres. */
    public double convert(int fromUnit, int toUnit, long value) {
        return convertUnit(fromUnit, toUnit, value);
    }

    /**
     * The label uses the unconverted toUnit, which getUnitLabel shifts again, and the converted
     * value for its plural count.
     */
    public Pair<String, String> convertAndFormat(int fromUnit, int toUnit, double value, int decimal) {
        double v = convertUnit(fromUnit, toUnit, value);
        String str = ChartUtils.formatDecimal(decimal, v);
        return new Pair<>(str, getUnitLabel(toUnit, v));
    }

    // Weight codes: 1 gram, 2 kilogram, 12 pound; values pass through grams.
    public double convertWeight(int fromUnit, int toUnit, double value) {
        // With equal codes the value counts as already in grams, whatever the code.
        if (fromUnit != toUnit) {
            if (fromUnit < 10 ) {
                switch(fromUnit) {
                    case UNIT_M:
                        value *= 1000D;
                        break;
                    case UNIT_CM:
                        value *= 1D;
                        break;
                }
            } else {
                // Pounds to grams. The inner switch multiplies by 1 and leaves the value as it is.
                value *= 453.59237D;
                switch(fromUnit) {
                    case UNIT_FEET:
                        value *= 1D;
                        break;
                }
            }
        }

        // The target follows weightMetric. convertPoundToKg(10) first gives 4535.9237 g. With
        // metric weight that becomes 4.536 kg. With imperial weight the target becomes pounds,
        // giving about 9.9999.
        if (toUnit < 10 && !weightMetric) {
            toUnit = UNIT_FEET;
        } else if (toUnit >= 10 && weightMetric) {
            toUnit = UNIT_M;
        }
        switch(toUnit) {
            case UNIT_M:
                value *= 0.001D;
                break;
            case UNIT_CM:
                value *= 1;
                break;
            case UNIT_FEET:
                value *= 0.0022046D;
                break;
        }
        return value;
    }

    public boolean isMetricLength() {
        return lengthMetric;
    }

    public boolean isMetricTemperature() {
        return temperatureMetric;
    }

    public boolean isMetricWeight() {
        return weightMetric;
    }

    /**
     * Each setter updates the in-memory flag and persists it under the key the constructor reads.
     */
    public void setMetricLength(boolean lengthMetric) {
        this.lengthMetric = lengthMetric;
        PrefHelper.getInstance().putBoolean("is_metric_length", lengthMetric);
    }

    public void setMetricTemperature(boolean temperatureMetric) {
        this.temperatureMetric = temperatureMetric;
        PrefHelper.getInstance().putBoolean("is_metric_temperature", temperatureMetric);
    }

    public void setMetricWeight(boolean weightMetric) {
        this.weightMetric = weightMetric;
        PrefHelper.getInstance().putBoolean("is_metric_weight", weightMetric);
    }

    /**
     * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    public static int toInt(double v) {
        return (int) v;
    }

    /**
     * The JVM builds the holder class only on the first getInstance call, and class initialization
     * runs once even when threads race.
     */
    private static class InstanceHolder {
        private final static UnitConverter INSTANCE = new UnitConverter();
    }

    public static UnitConverter getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Public, so extra instances can be built. Each one reads the stored flags, but only the
     * shared instance is returned by getInstance.
     */
    public UnitConverter() {
        lengthMetric = PrefHelper.getInstance().getBoolean("is_metric_length", true);
        weightMetric = PrefHelper.getInstance().getBoolean("is_metric_weight", true);
        temperatureMetric = PrefHelper.getInstance().getBoolean("is_metric_temperature", true);
    }
}
