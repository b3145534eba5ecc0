package fitness.report.dto;

import fitness.report.daily.MeasurementRecord;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MeasurementDto implements TimedEntity {
    public LocalDate date;
    public long timestamp;

    public int value;
    /**
     * Starts as an empty list, so callers can add shadows without a null check.
     */
    public List<MeasureShadowRM> shadows = new ArrayList<>();

    public int min;
    public int max;

    public MeasurementDto(long timestamp, String timeZone) {
        this.timestamp = timestamp;
        LocalDate localDate = DateUtil.toLocalDateFromSeconds(timestamp);
        this.date = localDate;
    }

    @Override
    public long getTime() {
        return timestamp;
    }

    /**
     * value, min and max take the record's heart-rate fields; a null record leaves date null and
     * them zero.
     */
    public MeasurementDto(MeasurementRecord measurementRecord) {
        if (measurementRecord != null) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(this.timestamp = measurementRecord.timestamp);
            this.date = localDate;
            String did = measurementRecord.did;
            this.value = measurementRecord.heartRate;
            this.min = measurementRecord.heartRateMin;
            this.max = measurementRecord.heartRateMax;
        }
    }
}
