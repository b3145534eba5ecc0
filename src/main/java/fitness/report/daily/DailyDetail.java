/*
 * Holds one day's steps, step goal, optional score and energy states, with the timestamp also
 * turned into a calendar date.
 */
package fitness.report.daily;

import com.mibetro.sport.fitness.getter.daily.data.EnergyState;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class DailyDetail extends TimedRecord {
    public LocalDate date;
    /** The day, as the energy screen keys its cache. */
    public final LocalDate time;
    public int steps;
    public int stepsGoal;
    public Integer score;
    public List<EnergyState> dailyDetails;

    public DailyDetail(long timestamp) {
        super(timestamp);
        this.date = DateUtil.toLocalDateFromSeconds(timestamp);
        // time refers to the same date as date, but only time is final; reassigning date later
        // leaves time at the day computed here.
        this.time = this.date;
    }
}
