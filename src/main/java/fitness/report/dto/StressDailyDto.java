/*
 * Timed carrier for a day's stress values, built either from a bare timestamp or from a
 * StressRecord.
 */
package fitness.report.dto;

import fitness.report.daily.StressRecord;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.fitness.getter.daily.data.StressItem;
import com.mibetro.sport.fitness.getter.daily.data.StressScaleItem;

import java.util.List;

public class StressDailyDto implements TimedEntity {
    public long timestamp;
    public int count;
    public StressItem maxStress;
    public StressItem minStress;
    public int score;
    public List<StressScaleItem> stressItems;
    public List<MeasureShadowRM> measureShadows;

    /**
     * Only the timestamp is set; the time zone argument is not stored.
     */
    public StressDailyDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTime() {
        return timestamp;
    }

    /**
     * A null record leaves timestamp and the numbers at 0 and the other fields null. Both lists
     * and the extreme items are shared with the record by reference.
     */
    public StressDailyDto(StressRecord recordData) {
        if (recordData != null) {
            this.timestamp = recordData.timestamp;
            String did = recordData.did;
            this.count = recordData.score;
            this.maxStress = recordData.maxStress;
            this.minStress = recordData.minStress;
            this.score = recordData.count;
            this.stressItems = recordData.stressItems;
            this.measureShadows = recordData.measureShadows;
        }
    }
}
