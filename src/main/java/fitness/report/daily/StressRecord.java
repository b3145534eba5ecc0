/*
 * Holds one day's stress data: extremes, score, level, scale items, measurement shadows and a
 * count, all on the shared timestamp axis.
 */
package fitness.report.daily;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.mibetro.sport.fitness.getter.daily.data.StressItem;
import com.mibetro.sport.fitness.getter.daily.data.StressScaleItem;

import java.util.List;

public class StressRecord extends TimedRecord {

    public StressItem maxStress;
    public StressItem minStress;
    public int score;
    public int level;
    public List<StressScaleItem> stressItems;
    public List<MeasureShadowRM> measureShadows;
    public int count;

    public StressRecord(long timestamp) {
        super(timestamp);
    }
}
