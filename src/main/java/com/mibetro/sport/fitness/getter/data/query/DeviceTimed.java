/*
 * Contract for an object that exposes a device id string and a long time.
 */
package com.mibetro.sport.fitness.getter.data.query;

public interface DeviceTimed {
    String getDid();

    long getTime();
}
