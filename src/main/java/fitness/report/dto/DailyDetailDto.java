/*
 * Timed carrier for a day's steps, score and energy states, with the timestamp also kept as a
 * calendar date.
 */
package fitness.report.dto;

import fitness.report.daily.DailyDetail;

import com.mibetro.sport.fitness.getter.daily.data.EnergyState;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class DailyDetailDto implements TimedEntity {
    public long timestamp;
    public LocalDate date;
    public Integer score;
    public Integer steps;
    public List<EnergyState> dailyDetails;

    /**
     * The date is derived from the timestamp through DateUtil; the time zone argument is not
     * stored.
     */
    public DailyDetailDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        this.date = date;
    }

    /**
     * dailyDetails shares the source's list, so changes to one are seen through the other. A null
     * detail leaves timestamp 0 and date, steps, score and dailyDetails null.
     */
    public DailyDetailDto(DailyDetail daily) {
        if (daily != null) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(this.timestamp = daily.timestamp);
            this.date = localDate;
            String did = daily.did;
            this.dailyDetails = daily.dailyDetails;
            this.steps = daily.steps;
            int stepsGoal = daily.stepsGoal;
            this.score = daily.score;
        }
    }

    @Override
    public long getTime() {
        return timestamp;
    }
}
