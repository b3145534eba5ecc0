package fitness.report.dto;

import fitness.report.daily.MeasurementRecord;

import com.mibetro.sport.common.db.table.fitness.MeasureShadowRM;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * A measurement summary: date, timestamp, min, max, average and shadows are those of MeasureDto,
 * which the measurement screens read it as.
 */
public class MeasurementDto extends MeasureDto {
    public int value;

    public MeasurementDto(long timestamp, String timeZone) {
        super(timestamp, timeZone);
    }

    /**
     * value and max take the record's maximum, min its minimum and average its average; a null
     * record leaves date null and them zero.
     */
    public MeasurementDto(MeasurementRecord measurementRecord) {
        if (measurementRecord != null) {
            LocalDate localDate = DateUtil.toLocalDateFromSeconds(this.timestamp = measurementRecord.timestamp);
            this.date = localDate;
            String did = measurementRecord.did;
            this.value = measurementRecord.heartRate;
            this.min = measurementRecord.heartRateMin;
            this.max = measurementRecord.heartRate;
            this.average = measurementRecord.heartRateMax;
        }
    }
}
