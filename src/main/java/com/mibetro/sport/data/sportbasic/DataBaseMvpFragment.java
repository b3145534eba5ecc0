/*
 * Loads fitness data for a device and a time range through a single RxJava subscription and hands
 * the result to subclass hooks. Each new request disposes the one in flight, so only the latest
 * range reports back. The arguments of the last request are kept so that a load cut off by onPause
 * is started again in onResume. Results go to onFitnessDataReady; errors are logged and go to
 * onFitnessDataFailed; completion calls onFitnessDataComplete.
 */
package com.mibetro.sport.data.sportbasic;

import app.fitness.getter.FitnessDataGetter;

import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public abstract class DataBaseMvpFragment<V extends MvpView, P extends BasePresenter> extends BaseMvpFragment {

    /**
     * The subscription of the latest request; null before the first one.
     */
    Disposable disposable;

    /**
     * Arguments of the last request, replayed by onResume.
     */
    private String lastDeviceFingerprint;
    private String lastMac;
    private long lastStart;
    private long lastEnd;
    /**
     * Set only when onPause disposed a load that was still running.
     */
    private boolean reloadOnResume;

    protected void loadFitnessData(String mac, String prefix, long start, long end) {
        // The prefix is passed as the device fingerprint and the mac second, the reverse of this
        // method's own parameter order.
        requestFitnessData(prefix, mac, start, end);
    }

    private String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    private void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> resultMap) throws Exception {
        FitnessLogger.logInfo(getSimpleClassName(), "getFitnessData result");
        onFitnessDataReady(resultMap);
    }

    private void onFitnessDataError(Throwable throwable) throws Exception {
        FitnessLogger.logErrorWithThrowable(getSimpleClassName(), "getFitnessData", throwable);
        onFitnessDataFailed();
    }

    private void requestFitnessData(String deviceFingerprint, String mac, long start, long end) {
        // Disposing first stops callbacks for an older range from landing after this request.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        lastDeviceFingerprint = deviceFingerprint;
        lastMac = mac;
        lastStart = start;
        lastEnd = end;
        disposable = FitnessDataGetter.getInstance().getKeysFitnessData(deviceFingerprint, mac, start, end).subscribe( (Map<FitnessDataKey, List<Object>> resultMap) -> {
            onFitnessDataLoaded(resultMap);
        }, (Throwable throwable) -> {
            onFitnessDataError(throwable);
        }, () -> {
            onFitnessDataComplete();
        });
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onFitnessDataComplete() {
    }

    public void onFitnessDataFailed() {

    }

    public abstract void onFitnessDataReady(Map<FitnessDataKey, List<Object>> resultMap);

    @Override
    public void onResume() {
        // Restarted before super.onResume(), so a load that onVisible starts there replaces it.
        if (reloadOnResume) {
            reloadOnResume = false;
            requestFitnessData(lastDeviceFingerprint, lastMac, lastStart, lastEnd);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            // A finished or already disposed load sets no flag, so resume does not reload data
            // that has already arrived.
            reloadOnResume = true;
        }
        super.onPause();
    }
}
