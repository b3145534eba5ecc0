package fitness.report.dto;

import com.mibetro.sport.fitness.getter.data.query.DeviceTimed;

/**
 * Marks DTOs placed on a time axis through getTime; it adds no methods of its own.
 */
public interface TimedEntity extends DeviceTimed {
}
