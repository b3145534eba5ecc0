/*
 * Range contract. loadDataMap emits FitnessDataKey-grouped lists for a start-to-end span, and
 * getDayFlags returns a list of Single<Boolean> flags for a day span.
 */
package com.mibetro.sport.fitness.getter.data.query;

import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface RangeDataQuery {
    Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long start, long end);

    List<Single<Boolean>> getDayFlags(long startDay, long endDay);
}
