package fitness.report.dto;

import com.mibetro.sport.fitness.getter.data.query.DeviceTimed;

/**
 * Marks DTOs placed on a time axis through getTime; they carry no device id.
 */
public interface TimedEntity extends DeviceTimed {
    @Override
    default String getDid() {
        return null;
    }
}
