/*
 * Base for fragments that load a sport page view for one device, type and time window from
 * FitnessDataGetter. Only the latest request is kept alive; starting a new one disposes the
 * previous subscription. Pausing stops an active load and marks it for reload, and resuming
 * re-issues it with the stored parameters. Results go to the abstract onDataReceived; completion
 * and errors reach hooks that do nothing unless overridden.
 */
package com.mibetro.sport.data.sportmodel.sum;

import app.fitness.getter.FitnessDataGetter;

import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public abstract class DataBaseMvpFragment<V extends MvpView, P extends BasePresenter> extends BaseMvpFragment {

    /**
     * The in-flight page request; it is disposed before a new one starts and on pause.
     */
    Disposable subscription;

    private String lastDid;
    private int lastSportType;
    private long lastStartTime;
    private long lastEndTime;
    /**
     * Set only when onPause cut off an active load.
     */
    private boolean reloadOnResume;

    private String getTagName() {
        return this.getClass().getSimpleName();
    }

    private void onPageDataLoaded(Map map) throws Exception {
        FitnessLogger.logInfo(getTagName(), "SportPageView result ");
        onDataReceived(map);
    }

    private void onPageDataError(Throwable throwable) throws Exception {
        FitnessLogger.logErrorWithThrowable(getTagName(), "SportPageView ", throwable);
        onLoadError();
    }

    /**
     * The parameters are stored so onResume can repeat exactly this request.
     */
    private void requestPageData(String did, int sportType, long startTime, long endTime) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        lastDid = did;
        lastSportType = sportType;
        lastStartTime = startTime;
        lastEndTime = endTime;
        subscription = FitnessDataGetter.getInstance().getSportPageView(did, sportType, startTime, endTime).
                subscribe(this::onPageDataLoaded, this::onPageDataError, this::onLoadComplete);
    }

    protected void loadPageData(String did, int sportType, long startTime, long endTime) {
        DateUtil.toLocalDateFromSeconds(startTime).compareTo(DateUtil.toLocalDateFromSeconds(endTime));
        requestPageData(did, sportType, startTime, endTime);
    }

    @Override
    public void onResume() {
        // Restarted before super.onResume(), so a load that onVisible starts there replaces it.
        if (reloadOnResume) {
            reloadOnResume = false;
            requestPageData(lastDid, lastSportType, lastStartTime, lastEndTime);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            // Only an active load is marked for reload; a finished one is not fetched again.
            reloadOnResume = true;
        }
        super.onPause();
    }

    public abstract void onDataReceived(Map<FitnessDataKey, List<Object>> map);

    /**
     * Called when the page stream completes; override as needed.
     */
    public void onLoadComplete() {

    }

    /**
     * Called after the error is logged; override as needed.
     */
    public void onLoadError() {

    }
}
