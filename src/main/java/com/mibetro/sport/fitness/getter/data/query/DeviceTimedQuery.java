/*
 * Marker interface that adds nothing to DeviceTimed's device id and time.
 */
package com.mibetro.sport.fitness.getter.data.query;

public interface DeviceTimedQuery extends DeviceTimed {

}
