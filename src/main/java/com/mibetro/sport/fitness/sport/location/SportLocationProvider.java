package com.mibetro.sport.fitness.sport.location;

/**
 * A source of phone locations for a running sport session.
 */
public interface SportLocationProvider {
    void stop();
}
