/*
 * Does the feedback screen's background and network work. It copies picked pictures into a
 * feedback subfolder of the log directory, fetches upload info for a zip file and submits the
 * feedback. After a successful submit with the log box ticked, it zips the log directory and
 * uploads it. uploadResult is shared state: onUploadSuccess sets it, and submitFeedback and
 * onSubmitSuccess read it, so uploadLogFile has to succeed before submitFeedback for the log to be
 * named and uploaded; otherwise the feedback goes out without a log.
 */
package com.mibetro.sport.mine.feedback;

import app.fitness.api.MiioApiRequests;
import app.util.FileUploader;
import app.util.FileUtil;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.FeedBackModel;
import com.mibetro.sport.core.api.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FeedbackPresenter extends RxPresenter<FeedbackView> {
    /**
     * Feedback subfolder of the log directory holding the copied pictures; it is zipped with the
     * rest of the log directory and then deleted.
     */
    private String logDir;
    /**
     * Upload info from the server; null until onUploadSuccess stores a successful result.
     */
    private UploadFileModel.UploadFileResult uploadResult;
    /**
     * Written on the executor thread and read on the caller's thread, so it is volatile.
     */
    private volatile boolean uploading = false;

    public FeedbackPresenter() {
        logDir = FileUtil.getLogDir() + File.separator + "feedback";
    }

    @Override
    protected void onViewAttached() {
    }

    private void writeLogFile(String path, ObservableEmitter<Object> emitter) throws Exception {
        FileUtil.copyFile(path, getLogPath(path));
    }

    /**
     * Copies the picture on the io scheduler; nothing is emitted and any failure is only printed.
     */
    public void saveLogFile(String path) {
        addDisposable(
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        writeLogFile(path, emitter);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(o -> {
                        }, Throwable::printStackTrace));
    }

    /**
     * Maps a source path to its copy in the feedback folder by keeping only the file name:
     * a/b/c.jpg becomes logDir/c.jpg. A path with no separator gives lastIndexOf -1, so
     * substring(0) keeps it whole.
     */
    public String getLogPath(String path) {
        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        return logDir + File.separator + fileName;
    }

    public void uploadLogFile() {
        // Once a url is held, further calls, such as those from reconnects, do nothing.
        if (uploadResult != null && uploadResult.url != null) {
            return;
        }
        addDisposable(
                requestWithRetry(
                        MiioApiRequests.getUploadFileInfo("feedback", "zip"),
                        3
                )
                        .subscribe(this::onUploadSuccess, this::onUploadError)
        );
    }

    private void onUploadSuccess(CommonResult ret) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        // A null result or nonzero code is reported as null and leaves any earlier uploadResult in
        // place.
        if (ret == null || ret.code != 0) {
            getView().onUploadResult(null);
        } else {
            uploadResult = (UploadFileModel.UploadFileResult) ret.result;
            getView().onUploadResult(uploadResult);
        }
    }

    private void onUploadError(Throwable throwable) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        getView().onUploadResult(null);
    }

    public void submitFeedback(boolean appLog, FeedBackModel model) {
        // The loading dialog is dismissed by onSubmitComplete on success or by onSubmitError on
        // failure.
        getView().showLoadingWithMessage(R.string.common_waiting);
        if (appLog && uploadResult != null) {
            // The same obj_name is later passed to uploadLog after a successful submit.
            model.logfile = uploadResult.obj_name;
        }
        addDisposable(MiioApiRequests.feedback(model)
                .subscribe(
                        ret -> {
                            onSubmitSuccess(appLog, ret);
                        },
                        throwable -> {
                            onSubmitError(throwable);
                        },
                        () -> {
                            onSubmitComplete();
                        }
                )
        );
    }

    private void onSubmitSuccess(boolean appLog, CommonResult ret) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        if (ret == null ||
                ret.code != 0) {
            getView().onSubmitResult(false);
        } else {
            getView().onSubmitResult(true);
            if (appLog && uploadResult != null) {
                // The log is uploaded only after the server accepts the feedback, and only when
                // the box was ticked and upload info exists.
                uploadLog(uploadResult.obj_name, uploadResult.url);
            }
        }
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        if (isViewInvalid()) {
            return;
        }
        // An error ends the stream without onComplete, so loading has to be dismissed here too.
        getView().onSubmitResult(false);
        getView().dismissLoading();
    }

    private void onSubmitComplete() throws Exception {
        if (isViewInvalid()) {
            return;
        }
        getView().dismissLoading();
    }

    // Zips the log directory on a background thread and uploads the archive to the given url
    private void uploadLog(String fileName, String url) {
        // A run already in progress makes later calls return without starting another.
        if (uploading) {
            return;
        }
        String zipName = FileUtil.getSubDir(fileName);
        WearableApplication.getInstance().getExecutorService().execute(() -> {
            uploading = true;
            boolean success = false;
            try {
                // The whole log directory is zipped, including the feedback subfolder of copied
                // pictures. That subfolder is then deleted whether zipFolder returned true or
                // false, but not if it threw.
                success = FileUtil.zipFolder(FileUtil.getLogDir(), zipName);
                FileUtil.deleteFile(logDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (success) {
                // The archive is uploaded to the given url and then deleted.
                FileUploader.uploadFile(url, zipName);
                FileUtil.deleteFile(zipName);
            } else {
                AppLogger.error("|UPLOAD|zip log file error");
            }
            uploading = false;
        });
    }
}
