/*
 * Backs the page-view path with cached rows kept in a table each subclass names and looked up by
 * table, tag and date; range refresh checks go through RangeRequest.
 */
package app.fitness.getter.page;

import app.sport.lib.fitness.data.RangeRequest;

import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.PageViewStore;
import com.mibetro.sport.fitness.getter.data.query.RangeDataQuery;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class HealthPageGetter extends BaseDataGetter implements RangeDataQuery, PageViewStore {

    public HealthPageGetter(String tag) {
        super(tag);
    }

    /**
     * Compares the row's updateTime with the current time in seconds. A row updated 3600 s ago
     * gives 3600 < 7200 and counts as fresh, but one updated 7200 s ago does not. The absolute
     * value also accepts times up to two hours ahead. A missing row means false.
     */
    @Override
    public boolean hasDataOn(LocalDate date) {
        HealthPageViewRM pageViewRM = HealthPageViewRM.queryHealthPageView(getTableName(), tag, date);

        // A cached page counts as fresh for two hours
        if (pageViewRM != null) {
            return Math.abs(System.currentTimeMillis() / 1000 - pageViewRM.realmGet$updateTime()) < 60 * 60 * 2;
        }
        return false;
    }

    @Override
    protected void fillPage(Map<FitnessDataKey, List<Object>> data, LocalDate date) {
        HealthPageViewRM pageViewRM = HealthPageViewRM.queryHealthPageView(getTableName(), tag, date);

        // A period without a cached row adds nothing to the map.
        if (pageViewRM != null) {
            fillPageView(data, pageViewRM);
        }
    }

    protected abstract String getTableName();

    protected Observable<Boolean> buildTaskCheck(Integer subType, Integer taskType, long startTs, long endTs) {
        return RangeRequest.of(subType, taskType).query(startTs, endTs);
    }
}
