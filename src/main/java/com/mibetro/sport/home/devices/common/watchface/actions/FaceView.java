/*
 * Callback contract a presenter uses to report watch-face work to its view: sync state, delete and
 * install results as a flag plus numeric code, progress as an int, and the downloaded face model.
 */
package com.mibetro.sport.home.devices.common.watchface.actions;

import app.proto.messages.WatchFaceInstallResult;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.MaiWatchModel;

public interface FaceView extends MvpView {
    void onSyncState(boolean result, int ret);

    void onDeleteResult(boolean result, int code);

    void onApplyResult(boolean result, int code, WatchFaceInstallResult res);

    void onProgressUpdate(int progress);

    void onDownloadSuccess(MaiWatchModel.WatchFaceDownload watchFaceDownload);
}
