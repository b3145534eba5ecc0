package app.chart.listener;

import org.joda.time.LocalDate;

/**
 * Told which month a tapped date of a range calendar falls in, relative to the shown one.
 */
public interface RangeSelectListener {

    void onNextMonthSelected(LocalDate date);

    void onPreviousMonthSelected(LocalDate date);

    void onSameMonthSelected(LocalDate date);
}
