/*
 * Sends user feedback to the server in two ways. submitFeedback posts the typed message directly.
 * uploadFeedbackLog zips the app's log folder on an io thread, asks the server for an upload URL,
 * PUTs the zip there through uploadAttachment and then reports the upload with the same
 * uploadLogFeedback request. Each step of the log chain turns a failed result into an Observable
 * error, so a later step runs only after the earlier ones succeed. Both paths notify the view
 * through onSubmitSuccess.
 */
package com.mibetro.sport.mine.set;

import android.util.Pair;

import app.fitness.api.MaiApiRequests;
import app.util.FileUtil;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.UploadUrlModel;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UserFeedbackPresenter extends RxPresenter<UserFeedbackView> {


    @Override
    protected void onViewAttached() {
    }

    /**
     * userName, title and version are passed unchanged to uploadLogFeedback; deviceNo may be null
     * when no device has been chosen.
     */
    public void uploadFeedbackLog(String userName, String deviceNo, String title, String version) {
        File logDir = new File(FileUtil.getLogDir());
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // The zip lies next to the log folder and is named after it; for example, a folder named
        // logs becomes logs.zip in the same parent directory.
        File zipFile = new File(logDir.getParent(),
                logDir.getName()+".zip");
        // A failed zip and a thrown exception are both emitted as false rather than as errors, and
        // the next step turns false into the zip-fail error.
        Observable<MaiCommonResult<Boolean>> listCall = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    boolean isSuc = FileUtil.zipFolder(FileUtil.getLogDir(), zipFile.getAbsolutePath());
                    // If the subscriber has already gone away, the result is dropped and
                    // onComplete is skipped.
                    if (e.isDisposed()) {
                        return;
                    }
                    e.onNext(isSuc);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (e.isDisposed()) {
                        return;
                    }
                    e.onNext(false);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Boolean, ObservableSource<MaiCommonResult<UploadUrlModel>>>() {
                                          @Override
                                          public ObservableSource<MaiCommonResult<UploadUrlModel>> apply(Boolean isSuc) throws Exception {
                                              if (isSuc) {
                                                  // The server receives only the zip's file name, not
                                                  // its path.
                                                  return MaiApiRequests.fetchFeedbackAttachmentUploadUrl(zipFile.getName());
                                              }
                                              return Observable.error(new Exception("zip fail!"));
                                          }
                                      }
                ).flatMap(new Function<MaiCommonResult<UploadUrlModel>, ObservableSource<Pair<Boolean, UploadUrlModel>>>() {
            @Override
            public ObservableSource<Pair<Boolean, UploadUrlModel>> apply(MaiCommonResult<UploadUrlModel> feedbackR) throws Exception {
                // A missing, unsuccessful or body-less response stops the chain before any bytes
                // are sent.
                if (feedbackR != null && feedbackR.isSuccess() && feedbackR.resultBodyObject != null) {
                    return uploadAttachment(feedbackR.resultBodyObject, zipFile);
                }
                return Observable.error(new Exception("getFeedbackAttachmentUploadUrl fail!"));
            }
        }).flatMap(new Function<Pair<Boolean, UploadUrlModel>, ObservableSource<MaiCommonResult<Boolean>>>() {
            @Override
            public ObservableSource<MaiCommonResult<Boolean>> apply(Pair<Boolean, UploadUrlModel> feedbackUrlReuslt) throws Exception {
                // Pair.first is false when the PUT returned a status outside 200 to 299.
                if (feedbackUrlReuslt != null && feedbackUrlReuslt.first != null && feedbackUrlReuslt.first && feedbackUrlReuslt.second != null) {
                    return MaiApiRequests.uploadLogFeedback(feedbackUrlReuslt.second, deviceNo, userName, title, version);
                }
                return Observable.error(new Exception("uploadLog fail!"));
            }
        });
        subscribeObservable(true, listCall, new SimpleCallback<MaiCommonResult<Boolean>>  (){

            @Override
            public void onNext(MaiCommonResult<Boolean> r) {
                // The zip is deleted only after the server confirms the report; otherwise it stays
                // on disk.
                if (r != null && r.isSuccess() && r.resultBodyObject) {
                    FileUtil.deleteRecursively(zipFile);
                    ToastUtil.showToastResource(R.string.setting_upload_logfile_success);
                }
                // This runs for every response, successful or not, so the feedback screen closes
                // after any answer to the report request.
                getView().onSubmitSuccess();
            }

        });
    }

    /**
     * Streams the file to feedbackR.url with an HTTP PUT on an io thread and emits a single Pair.
     * The Pair holds true with the model on a 2xx status and false on any other status. An
     * IOException while opening, writing or reading the response is emitted as an error instead.
     */
    public Observable<Pair<Boolean, UploadUrlModel>> uploadAttachment(final UploadUrlModel feedbackR, final File file) {
        Observable<Pair<Boolean, UploadUrlModel>> uploadM = Observable.create(new ObservableOnSubscribe<Pair<Boolean, UploadUrlModel>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Boolean, UploadUrlModel>> e) throws Exception {
                final int DEF_BUF_SIZE = 1024 * 4;
                FileInputStream fis =null;
                HttpURLConnection conn = null;
                OutputStream out = null;
                try {
                    fis = new FileInputStream(file);
                    URL url = new URL(feedbackR.url);
                    conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestProperty("Content-type", "application/zip");
                    conn.setDoOutput(true);
                    conn.setRequestMethod("PUT");
                    out = conn.getOutputStream();
                    // Copies the file in 4 KB chunks; read returns -1 at end of file, and only len
                    // bytes of the last chunk are written.
                    byte[] buffer = new byte[DEF_BUF_SIZE];

                    int len;
                    while((len = fis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    // The body is fully written and closed before getResponseCode, which completes
                    // the request and waits for the status.
                    out.flush();
                    out.close();
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        if (e.isDisposed()) {
                            return;
                        }
                        e.onNext(new Pair<Boolean, UploadUrlModel>(true, feedbackR));
                        e.onComplete();
                    } else {
                        if (e.isDisposed()) {
                            return;
                        }
                        e.onNext(new Pair<Boolean, UploadUrlModel>(false, feedbackR));
                        e.onComplete();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }finally {
                    // This runs on every path; closeQuietly also covers the case where an
                    // exception skipped the explicit close, and disconnect releases the
                    // connection.
                    FileUtil.closeQuietly(fis);
                    FileUtil.closeQuietly(out);
                    if(conn!=null)
                        conn.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io());
        return uploadM;
    }

    /**
     * Sends the message through the log-report request, using a newly constructed UploadUrlModel
     * in place of one from an uploaded attachment. The view closes only when the server returns
     * success with a true body; any other reply leaves the form open.
     */
    public void submitFeedback(String deviceNo, String userName, String title, String version) {
        Observable<MaiCommonResult<Boolean>> listCall = MaiApiRequests.uploadLogFeedback(
                new UploadUrlModel(),
                deviceNo, userName, title, version
        );
        subscribeObservable(true, listCall, new SimpleCallback<MaiCommonResult<Boolean>>  (){

            @Override
            public void onNext(MaiCommonResult<Boolean> r) {
                if (r != null && r.isSuccess() && r.resultBodyObject) {
                    ToastUtil.showToastResource(R.string.setting_feedback_success);
                    getView().onSubmitSuccess();
                }
            }

        });
    }
}
