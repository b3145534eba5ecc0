/*
 * Query contract. loadByKey emits maps of object lists grouped by FitnessDataKey, and loadRange
 * emits objects for a start-to-end span.
 */
package com.mibetro.sport.fitness.getter.data.query;

import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface KeyDataQuery {
    Observable<Map<FitnessDataKey, List<Object>>> loadByKey(Object key);

    Observable<Object> loadRange(long start, long end);
}
