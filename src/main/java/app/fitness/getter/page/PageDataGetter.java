package app.fitness.getter.page;

import app.sport.lib.fitness.data.ChartPoint;
import app.sport.lib.fitness.data.DetailPoint;
import app.sport.lib.fitness.data.FooterPoint;
import app.sport.lib.fitness.data.RangeRequest;
import app.sport.lib.fitness.data.RecordPoint;
import app.sport.lib.fitness.data.SummaryPoint;

import com.mibetro.sport.common.db.table.fitness.SportPageViewRM;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.PageViewStore;
import com.mibetro.sport.fitness.getter.data.query.RangeDataQuery;

import io.reactivex.k;
import io.reactivex.l;
import io.reactivex.n;
import io.reactivex.r;
import io.reactivex.u.c.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class PageDataGetter extends BaseDataGetter implements RangeDataQuery, PageViewStore {
    protected int dataType;

    public PageDataGetter(String tag, int dataType) {
        super(tag);
        this.dataType = dataType;
    }

    private n<List<Object>> loadAfterCheck(final String tag, final long date, Boolean aBoolean) throws Exception {
        return createDataObservable(tag, dataType, date);
    }

    private void emitData(String tag, int dataType, long date, l<List<Object>> emitter) throws Exception {
        // Nothing is collected or emitted once the subscriber has disposed.
        if (emitter.isDisposed()) return;
        List<Object> result = new ArrayList<>();
        collectData(tag, dataType, date, result);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * All five point types write into the same list in this order, which fixes the order consumers
     * receive.
     */
    private void collectData(String tag, int dataType, long time, List<Object> result) {
        new SummaryPoint(tag, dataType).load(tag, result, time);
        new RecordPoint(tag, dataType).load(tag, result, time);
        new ChartPoint(tag, dataType).load(tag, result, time);
        new DetailPoint(tag, dataType).load(tag, result, time);
        new FooterPoint(tag, dataType).load(tag, result, time);
    }

    protected k<List<Object>> createDataObservable(final String tag, final int dataType, final long time) {
        return k.o(
                emitter -> emitData(tag, dataType, time, emitter)
        );
    }



    @Override
    public boolean hasDataOn(LocalDate day) {
        SportPageViewRM sportPageViewRM = SportPageViewRM.querySportPageView(getPageType(), tag, day);
        // A stored page counts only if updated within two hours (7200 s) of now. Math.abs lets an
        // updateTime up to two hours ahead count too.
        return sportPageViewRM != null && Math.abs(System.currentTimeMillis() / 1000 - sportPageViewRM.realmGet$updateTime()) < TimeUnit.HOURS.toSeconds(2);
    }


    /**
     * The range covers the single day given. Whatever it yields is mapped to TRUE before the page
     * list is built for that day.
     */
    public k<List<Object>> fetchData(final String tag, final long day) {
        return RangeRequest.ofTag(tag, dataType, null).range(day, day).K().c(
                o -> Boolean.TRUE
        ).b(
                aBoolean -> loadAfterCheck(tag, day, aBoolean)
        ).O(a.c());
    }

    /**
     * hasDataOn looks up stored pages by this type. Here it is always 0.
     */
    protected int getPageType() {
        return 0;
    }

    @Override
    public k<Boolean> observeFlag(int flagDate, LocalDate day) {
        return null;
    }

    @Override
    public List<r<Boolean>> getDayFlags(long startTime, long endTime) {
        return null;
    }

    @Override
    public k<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTime, long endTime) {
        return null;
    }

    @Override
    protected void fillPage(Map<FitnessDataKey, List<Object>> result, LocalDate day) {
    }


}
