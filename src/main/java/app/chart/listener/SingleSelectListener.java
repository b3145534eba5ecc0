package app.chart.listener;

import org.joda.time.LocalDate;

/**
 * Told the date tapped on a calendar.
 */
public interface SingleSelectListener {

    void onDateSelected(LocalDate date);
}
