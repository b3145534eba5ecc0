/*
 * Turns a three-column picker into a year/month/day birthday picker and keeps the day column's
 * range matched to the chosen year and month. initPicker seeds the columns from a date string, or
 * from 1 January 1990 when the string is empty or cannot be parsed, and records the starting year
 * and month. onDateChanged compares each change with those recorded values, so the day column is
 * rebuilt only when the year or month changes. formatDate reads the three columns back as a
 * zero-padded "year-month-day" string.
 */
package app.start.setup;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.CommonThirdSetPicker;
import com.xiaomi.common.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;

/**
 * Sets up a year/month/day picker for choosing a birthday.
 */
public class BirthdayPickerHelper {

    private final CommonThirdSetPicker picker;
    private int selectedMonth;
    private int selectedYear;

    /**
     * Public and mutable; initPicker ends the year column at the current year minus this value,
     * and ProfileSetupPresenter shows it in its age-limit message.
     */
    public static int minAge = 14;

    public BirthdayPickerHelper(Context context, CommonThirdSetPicker picker) {
        // When no picker is passed in, the helper builds and owns its own.
        if (picker == null) {
            this.picker = new CommonThirdSetPicker(context);
        } else {
            this.picker = picker;
        }
        this.picker.setPickersVisible(true, true, true);
        this.picker.setLabels(R.string.common_date_year, R.string.common_date_month, R.string.common_date_day);
        this.picker.setOnValueChangedListener(this::onDateChanged);
    }


    /**
     * Example: when day 31 is selected and the month changes to one with 30 days, the day column
     * is reset to 1..30 and the day is clamped to 30. Changing only the day leaves the column as
     * it is.
     */
    private void onDateChanged(CommonThirdSetPicker picker, int newYear, int newMonth, int newDay) {
        if (selectedMonth != newMonth || selectedYear != newYear) {
            selectedMonth = newMonth;
            selectedYear = newYear;
            int maxDay = DateUtil.getDaysInMonth(newYear, newMonth);
            int day = newDay > maxDay ? maxDay : newDay;
            this.picker.setPickerValue(1, maxDay, day, CommonThirdSetPicker.Position.right);
        }
    }

    public String formatDate() {
        int year = picker.getCurrentLeftValue();
        int day = picker.getCurrentRightValue();
        int month = picker.getCurrentCenterValue();
        // Month and day get a leading zero below 10, so year 1990, month 3 and day 7 give
        // "1990-03-07".
        return year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
    }

    public CommonThirdSetPicker initPicker(String birthdayStr) {
        // The latest year on offer is the current year minus minAge.
        int minYear = LocalDate.now().getYear() - minAge;
        Calendar calendar = Calendar.getInstance();
        calendar.set(1990, Calendar.JANUARY, 1);
        if (!TextUtils.isEmpty(birthdayStr)) {
            Date date = AppUtils.parseDate(birthdayStr);
            // An unparsable string leaves the 1990 default in place.
            if (date != null) {
                calendar.setTime(date);
            }
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, but the picker's month column runs from 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Years before 1900 are raised to 1900, the first value in the year column.
        if (year < 1900) {
            year = 1900;
        }
        // Seeding these stops the first change callback from rebuilding the day column when the
        // year and month have not changed.
        this.selectedMonth = month;
        this.selectedYear = year;

        picker.setPickerValue(1900, minYear, year, CommonThirdSetPicker.Position.left);
        picker.setPickerValue(1, 12, month, CommonThirdSetPicker.Position.center);
        int maxDaysInMonth = DateUtil.getDaysInMonth(year, month);
        picker.setPickerValue(1, maxDaysInMonth, day, CommonThirdSetPicker.Position.right);
        return picker;
    }
}
