/*
 * Hands an AppDownloadManager to the DownloadStateRegistry superclass. create is a shortcut that
 * uses the manager AppDownloadManagerImpl.getInstance returns for the given context.
 */
package com.mibetro.sport.common.update.api;

import android.content.Context;

import app.download.AppDownloadManager;
import app.download.AppDownloadManagerImpl;
import app.download.DownloadStateRegistry;

public class BaseUpdateApi extends DownloadStateRegistry {

    public BaseUpdateApi(AppDownloadManager downloadManager) {
        super(downloadManager);
    }

    public static BaseUpdateApi create(Context context) {
        return new BaseUpdateApi(AppDownloadManagerImpl.getInstance(context));
    }
}
