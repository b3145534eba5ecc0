/*
 * Fetches a watch face download record, installs a face file on the current device and sets the
 * active face, reporting each outcome to the attached FaceView. An install first asks the device
 * to prepare through updateWatchFace, then streams the file with MassDataSender, then waits for
 * the device to confirm the face id. Each path out of installBleFace ends in onInstallFinished.
 * faceModel is only assigned in onViewAttached, so every device call needs an attached view first.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter;

import app.device.manager.DeviceManager;
import app.fitness.api.MaiApiRequests;
import log.Logger;
import app.proto.messages.WatchFaceInstallResult;
import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendCallbacks;
import app.wear.mass.listener.SendListener;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.actions.FaceView;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.wear.api.WearApiBase;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class FaceInstallPresenter<T extends FaceView> extends RxPresenter<T> {

    /**
     * Current device, read in onViewAttached; every method that uses it must run after the view
     * has attached.
     */
    protected DeviceModel2 faceModel;

    private void onDownloadResult(MaiCommonResult maiCommonResult) throws Exception {
        // A detached view drops the result silently, with no toast and no dismissal of loading.
        if (isViewInvalid()) {
            return;
        }
        // Success needs a non-null result flagged successful with a body, and that body is cast to
        // the download model for the view.
        if (maiCommonResult != null
                && maiCommonResult.isSuccess()
                && maiCommonResult.resultBodyObject != null) {
            getView().onDownloadSuccess((MaiWatchModel.WatchFaceDownload) maiCommonResult.resultBodyObject);
        } else {
            getView().dismissLoading();
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        getView().dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /**
     * Single exit for each install attempt. It releases the device receiver, then reports the
     * outcome if the view is still valid; progress is forced to 100 only when an install result
     * came back.
     */
    private void onInstallFinished(boolean success, int ret, WatchFaceInstallResult data) {
        // Runs before the view check, so the receiver is released even when no view is listening.
        faceModel.unregisterReceiver();
        if (!isViewInvalid()) {
            if (data != null) {
                getView().onProgressUpdate(100);
            }
            getView().onApplyResult(success, ret, data);
        }
    }

    /**
     * Streams the file to the watch, then waits for the device to confirm the face with
     * watchFaceId before reporting.
     */
    protected void sendFaceFile(File file, long watchFaceId) {
        WearApiBase wearApi = faceModel.getWearApi();
        MassDataSender massWatchFaceSender = new MassDataSender(wearApi);
        massWatchFaceSender.sendAsType1(file.getAbsolutePath(), new SendListener() {
            @Override
            public void onProgress(int i, int total) {
                if (!isViewInvalid()) {
                    // Capped at 99, so 100 appears only once the device answers: i=50 and
                    // total=200 give 25, and i=total gives 99.
                    final int p = (int) Math.min(99f, i * 100f / total);
                    getView().onProgressUpdate(p);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("FaceInfoPresenter", "doInstallFace onFail: " + errorCode);
                // A transfer failure reaches the view as code 255 with no data; the real code is
                // only logged.
                onInstallFinished(false, 255, null);
            }

            @Override
            public void onComplete() {
                Logger.info("FaceInfoPresenter", "doInstallFace sendWatchFaceFile complete: ");
                faceModel.waitForWatchFace(watchFaceId, new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof WatchFaceInstallResult) {
                            WatchFaceInstallResult state = (WatchFaceInstallResult) data;
                            // Only counts 2 and 3 are success, and the count itself is then passed
                            // as ret. Any other count reports 255 with the result attached, so
                            // progress still jumps to 100.
                            boolean success = state.count == 3 || state.count == 2;
                            onInstallFinished(success, success ? state.count : 255, state);
                        } else {
                            onInstallFinished(false, 255, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        onInstallFinished(false, 255, null);
                    }
                });
            }

            @Override
            public void onStart() {
                // Registers this listener with SendCallbacks once sending begins.
                SendCallbacks.attach(this);
            }
        });
    }

    /**
     * Asks the device to prepare for a face with this id, version, length and identifier, and
     * sends the file only on a zero reply; a missing file fails at once with 255.
     */
    public void installBleFace(long faceId, File file, Long version, long uniqueIdentification, long fileLength) {
        if (file != null && file.exists()) {
            Logger.info("FaceInfoPresenter", "installBleFace: file = " + file
                    + "; version = " + version
                    + "; size = " + fileLength);
            //准备接收固件
            faceModel.updateWatchFace(faceId, version, fileLength, uniqueIdentification, new Callback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    Logger.info("FaceInfoPresenter", "installBleFace: prepareInstallWatchFace ret = " + integer);
                    // A non-zero prepare reply is routed through this callback's own onError, so
                    // the device's code reaches the view as ret.
                    if(integer != 0) {
                        onError(integer);
                    } else {
                        sendFaceFile(file, faceId);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    Logger.info("FaceInfoPresenter", "prepareInstallWatchFace onResult: " + errorCode);
                    onInstallFinished(false, errorCode, null);
                }
            });
        } else {
            onInstallFinished(false, 255, null);
        }
    }

    /**
     * Requests the download record for the face id and handles the result on the main thread; the
     * subscription is handed to addDisposable.
     */
    public void downloadFace(long id) {
        if (getView() != null) {
            getView().showDefaultLoading();
        }
        // 去服务器下载bin
        addDisposable(MaiApiRequests.fetchWatchFaceBin(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDownloadResult(result),
                        throwable -> onDownloadError(throwable)));
    }

    public void setFaceId(WatchFaceInfo face) {
        Logger.debug("FaceInfoPresenter", "setFaceId: " + face.watchFaceId);
        faceModel.setWatchFace(face, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer i) {
                // The early return also skips the local face bookkeeping and FaceSetEvent when the
                // view is gone, even if the device replied 0.
                if (isViewInvalid()) {
                    return;
                }
                // A zero reply marks the face as current, records it locally and posts
                // FaceSetEvent before the view hears the result.
                if (i == 0) {
                    FaceUtil.changeCurrentFace(face);
                    FaceUtil.addFace(face);
                    EventBus.getDefault().post(new FaceSetEvent());
                }
                getView().onSyncState(i == 0, i);
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("FaceInfoPresenter", "setFaceId onError: code = " + errorCode);
                if (isViewInvalid()) {
                    return;
                }
                // Errors reach the view as code 255; the actual code is only logged.
                getView().onSyncState(false, 255);
            }
        });
    }

    @Override
    protected void onViewAttached() {
        // Re-read on every attach, so a device switch between attachments is picked up.
        faceModel = DeviceManager.getInstance().getCurrentDevice();
    }
}
