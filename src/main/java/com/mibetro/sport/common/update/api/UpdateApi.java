/*
 * Singleton update API that pairs the shared UpdateChecker with the download manager handled by
 * BaseUpdateApi. getInstance builds it once, and checkUpdate forwards the region and version code
 * to the checker and returns the checker's Observable unchanged.
 */
package com.mibetro.sport.common.update.api;

import android.content.Context;

import app.download.AppDownloadManager;
import app.download.AppDownloadManagerImpl;

import com.mibetro.sport.common.update.AppUpdateInfo;
import com.mibetro.sport.common.update.UpdateChecker;

import io.reactivex.Observable;

public class UpdateApi extends BaseUpdateApi {
    /**
     * Marked volatile so that a thread passing the unlocked null check sees a fully built
     * instance.
     */
    private static volatile UpdateApi instance = null;

    private final UpdateChecker updateSource;

    private UpdateApi(UpdateChecker updateChecker, AppDownloadManager downloadManager) {
        super(downloadManager);
        this.updateSource = updateChecker;
    }


    public static UpdateApi getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateApi.class) {
                if (instance == null) {
                    // Only the first caller's context is used. It is reduced to the application
                    // context so the singleton keeps no Activity alive.
                    final Context applicationContext = context.getApplicationContext();
                    instance = new UpdateApi(
                            UpdateChecker.getInstance(),
                            AppDownloadManagerImpl.getInstance(applicationContext)
                    );
                }
            }
        }
        return instance;
    }


    /**
     * Delegates to the update checker with region and versionCode; a forced check skips the local
     * cache and asks the server.
     */
    public Observable<AppUpdateInfo> checkUpdate(String region, long versionCode, boolean force) {
        // The flag is negated: force true passes false, and force false passes true.
        return updateSource.checkUpdate(region, versionCode, !force);
    }
}
