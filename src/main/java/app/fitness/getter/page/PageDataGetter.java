/*
 * Loads one day of entries for one data type and tag. fetchData first waits for a range request to
 * finish, then subscribes to createDataObservable, where five uploader objects, called in a fixed
 * order, append to one shared list that is emitted once. hasDataOn checks freshness on its own,
 * from a stored page view's update time. The range-map and page-fill members here return null or
 * do nothing.
 */
package app.fitness.getter.page;

import app.fitness.sync2.DescriptionUploader;
import app.fitness.sync2.GpsUploader;
import app.fitness.sync2.RecordUploader;
import app.fitness.sync2.ReportUploader;
import app.fitness.sync2.SportSyncTask;
import app.sport.lib.fitness.data.RangeRequest;

import com.mibetro.sport.common.db.table.fitness.HealthPageViewRM;
import com.mibetro.sport.common.db.table.fitness.SportPageViewRM;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.PageViewStore;
import com.mibetro.sport.fitness.getter.data.query.RangeDataQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class PageDataGetter extends BaseDataGetter implements RangeDataQuery, PageViewStore {
    /**
     * Set once in the constructor and passed to the range request; the helpers' own dataType
     * parameters shadow it.
     */
    protected int dataType;

    public PageDataGetter(String tag, int dataType) {
        super(tag);
        this.dataType = dataType;
    }

    /**
     * The Boolean only signals that the range request finished, so its value is ignored.
     */
    private ObservableSource<List<Object>> loadAfterCheck(final String tag, final long date, Boolean aBoolean) throws Exception {
        return createDataObservable(tag, dataType, date);
    }

    private void emitData(String tag, int dataType, long date, ObservableEmitter<List<Object>> emitter) throws Exception {
        // A disposed subscriber gets nothing, and the uploaders are not run.
        if (emitter.isDisposed()) return;
        List<Object> result = new ArrayList<>();
        collectData(tag, dataType, date, result);
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Every uploader appends into the same list, so the output is grouped as reports, records,
     * sport records, descriptions, then GPS; moving these lines changes the emitted order.
     */
    private void collectData(String tag, int dataType, long time, List<Object> result) {
        new ReportUploader(tag, dataType).addReport(tag, result, time);
        new RecordUploader(tag, dataType).addRecord(tag, result, time);
        new SportSyncTask(tag, dataType).addSportRecord(tag, result, time);
        new DescriptionUploader(tag, dataType).addDescription(tag, result, time);
        new GpsUploader(tag, dataType).addGps(tag, result, time);
    }

    protected Observable<List<Object>> createDataObservable(final String tag, final int dataType, final long time) {
        return Observable.create(
                emitter -> emitData(tag, dataType, time, emitter)
        );
    }



    @Override
    public boolean hasDataOn(LocalDate day) {
        // Fresh only if a page view exists and its updateTime, in seconds, is less than 7200 s
        // from now in either direction: updated 3600 s ago gives true, exactly 7200 s ago gives
        // false.
        SportPageViewRM sportPageViewRM = SportPageViewRM.querySportPageView(getPageType(), tag, day);
        return sportPageViewRM != null && Math.abs(System.currentTimeMillis() / 1000 - sportPageViewRM.realmGet$updateTime()) < TimeUnit.HOURS.toSeconds(2);
    }


    public Observable<List<Object>> fetchData(final String tag, final long day) {
        // An empty range makes lastOrError fail with NoSuchElementException, so the load never
        // starts; otherwise its results arrive on the Android main thread.
        return RangeRequest.ofTag(tag, dataType, null).range(day, day).lastOrError().map(
                o -> Boolean.TRUE
        ).flatMapObservable(
                aBoolean -> loadAfterCheck(tag, day, aBoolean)
        ).observeOn(AndroidSchedulers.mainThread());
    }

    protected int getPageType() {
        return 0;
    }

    @Override
    public Observable<Boolean> observeFlag(int flagDate, LocalDate day) {
        return null;
    }

    @Override
    public List<Single<Boolean>> getDayFlags(long startTime, long endTime) {
        return null;
    }

    @Override
    public Observable<Map<FitnessDataKey, List<Object>>> loadDataMap(long startTime, long endTime) {
        return null;
    }

    @Override
    protected void fillPage(Map<FitnessDataKey, List<Object>> result, LocalDate day) {
    }

    @Override
    public void fillPageView(Map<FitnessDataKey, List<Object>> sourceData, HealthPageViewRM target) {
    }


}
