/*
 * Contract for per-date page-view data. hasDataOn answers at once, observeFlag emits a Boolean for
 * a type and date, and fillPageView copies a FitnessDataKey-grouped source map into a
 * HealthPageViewRM target.
 */
package com.mibetro.sport.fitness.getter.data.query;

import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public interface PageViewStore {
    boolean hasDataOn(LocalDate date);

    Observable<Boolean> observeFlag(int type, LocalDate date);

    void fillPageView(Map<FitnessDataKey, List<Object>> sourceData, HealthPageViewRM target);
}
