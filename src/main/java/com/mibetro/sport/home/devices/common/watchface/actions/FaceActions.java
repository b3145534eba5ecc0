/*
 * Static entry points, each taking a FaceView plus the outcome of one watch-face step: sync state,
 * install result, download model or progress value. The class is final and keeps no state.
 */
package com.mibetro.sport.home.devices.common.watchface.actions;

import app.proto.messages.WatchFaceInstallResult;

import com.mibetro.sport.core.api.model.MaiWatchModel;

public final class FaceActions {

    public static void syncState(final FaceView view, boolean result, int syncRet) {
    }

    public static void applyResult(final FaceView view, boolean result, int applyRet, WatchFaceInstallResult response) {
    }

    public static void downloadFace(final FaceView view, MaiWatchModel.WatchFaceDownload model) {
    }

    public static void progress(final FaceView view, int progress) {
    }
}
