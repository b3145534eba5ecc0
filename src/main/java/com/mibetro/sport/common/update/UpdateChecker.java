/*
 * Decides where update information comes from and keeps the latest result in cachedInfo.
 * checkUpdate runs fetchInfo on the IO scheduler and emits one AppUpdateInfo per subscription.
 * fetchInfo can try the local store first and returns its entry when that entry is available.
 * Otherwise it asks the server, logs and absorbs any failure, and writes available results back to
 * the local store. The shared instance pairs SharedPrefUpdateStore with ServerUpdateStore.
 */
package com.mibetro.sport.common.update;

import androidx.annotation.VisibleForTesting;

import app.util.AppUtils;
import app.logger.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/** 检查新版本工具 */
public class UpdateChecker {

    private final UpdateInfoStore localStore;
    private final UpdateInfoStore serverStore;
    /**
     * The value survives between calls, so a failure can return the result of an earlier call
     * instead of a fresh placeholder.
     */
    private AppUpdateInfo cachedInfo;

    @VisibleForTesting
    UpdateChecker(UpdateInfoStore localStore, UpdateInfoStore serverStore) {
        this.localStore = localStore;
        this.serverStore = serverStore;
    }

    private AppUpdateInfo createEmptyInfo(String vName, long vCode) {
        return new AppUpdateInfo(-1, vName, vCode, null, null, null);
    }

    public static UpdateChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final UpdateChecker INSTANCE = new UpdateChecker(
                new SharedPrefUpdateStore(), new ServerUpdateStore()
        );
    }

    /**
     * 如果 fromLocal 为 true，则先尝试从本地获取缓存信息，如果获取失败，再从远程获取
     */
    private AppUpdateInfo fetchInfo(String vName, long vCode, boolean fromLocal) {
        String type = "|UPDATE|";
        if (fromLocal) {
            try {
                // 从本地获取
                cachedInfo = localStore.load(vName, vCode);
                AppLogger.d(type + "fromLocal:" + cachedInfo.toString());
            } catch (Exception e) {
                AppLogger.error(String.format("%s%s", type, AppUtils.getStackTraceString(e)));
                if (cachedInfo == null) {
                    cachedInfo = createEmptyInfo(vName, vCode);
                }
            }

            if (cachedInfo.isAvailable()) {
                return cachedInfo;
            }
        }

        try {
            // 从服务器获取
            cachedInfo = serverStore.load(vName, vCode);
            AppLogger.d(type + "fromServer:" + cachedInfo.toString());
        } catch (Exception e) {
            AppLogger.error(String.format("%s%s", type, AppUtils.getStackTraceString(e)));
            if (cachedInfo == null) {
                cachedInfo = createEmptyInfo(vName, vCode);
            }

            // On a server failure, cachedInfo keeps whatever it already holds, either the local
            // placeholder from this call or a result from an earlier call, and that value is
            // returned with networkError set. Only when cachedInfo is null is a fresh mode -1 info
            // created.
            cachedInfo.networkError = true;
        }

        if (cachedInfo.isAvailable()) {
            // Only available info is saved. For example, an expired cache followed by a forced
            // server update stores a mode 2 entry, which the next local check returns for a day.
            localStore.save(vName, vCode ,cachedInfo);
        }

        return cachedInfo;
    }

    /**
     * @param vName APK 版本名字
     * @param vCode APK 版本号
     * @param fromLocal 是否先尝试从本地获取已缓存的更新信息
     */
    public Observable<AppUpdateInfo> checkUpdate(final String vName, final long vCode, final boolean fromLocal) {
        return Observable.create(new ObservableOnSubscribe<AppUpdateInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AppUpdateInfo> e) throws Exception {
                e.onNext(fetchInfo(vName, vCode, fromLocal));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
