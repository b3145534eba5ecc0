package com.mibetro.sport.fitness.getter.data.query;

import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import io.reactivex.k;

import java.util.List;
import java.util.Map;

public interface KeyDataQuery {
    /**
     * Same map shape as RangeDataQuery, but selected by a single key instead of a time span.
     */
    k<Map<FitnessDataKey, List<Object>>> loadByKey(Object key);

    k<Object> loadRange(long start, long end);
}
