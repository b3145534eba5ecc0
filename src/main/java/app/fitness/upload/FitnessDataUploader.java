/*
 * Uploads fitness records to the server and reports each outcome to FitnessDataSyncManager.
 * Records arrive either as bytes through upload or from local storage through uploadFromFileAsync.
 * Either way they queue on a static single-thread sync executor, where each sync blocks on a latch
 * until the server answers, so uploads from all instances run one at a time. After success, some
 * local files are deleted on a separate static upload executor. Outdoor records with fileType 1
 * and dataType 1 are followed by an upload of their matching partial record.
 */
package app.fitness.upload;

import android.content.Context;

import app.fitness.sync.FitnessDataSyncManager;
import app.fitness.upload.sync.FitnessSyncRequest;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.SportTypeChecks;
import com.xiaomi.wear.common.fitness.data.DataId;
import com.xiaomi.wear.common.fitness.data.FrameEncoder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FitnessDataUploader {

    /**
     * Static, so shared by every uploader. File reads and deletes run here one at a time, in
     * submission order.
     */
    private static final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Also static. Because each task waits for its server reply, this serializes every sync across
     * all instances.
     */
    private static final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();

    private final String ownerKey;
    private final Context appContext;
    /**
     * Tracks live sync subscriptions; each one is removed again on error or completion.
     */
    private final CompositeDisposable disposables;

    public FitnessDataUploader(String ownerKey) {
        this.ownerKey = ownerKey;
        this.appContext = WearableApplication.getInstance();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Blocks the sync executor thread until syncToServer signals a result. If the wait throws, the
     * error is logged and the thread moves on to the next task.
     */
    private void syncToServerBlocking(String deviceId, DataId dataId, byte[] content) {
        CountDownLatch latch = new CountDownLatch(1);
        FitnessLogger.logInfo("FitnessDataUploader", "blockingSyncToServer:  (" + dataId + ")");
        // The latch is counted down in onNext or onError, before the success or failure handling
        // runs.
        syncToServer(deviceId, dataId, content, () -> latch.countDown());
        try {
            latch.await();
        } catch (Exception e) {
            FitnessLogger.logErrorWithThrowable("FitnessDataUploader", "latch ", e);
        }
    }

    private void uploadInBackground(Context context, String ownerKey, DataId dataId) {
        uploadExecutor.submit(() -> FitnessFileUtils.deleteFitnessFile(context, ownerKey, dataId));
    }

    private void runBlockingSync(String ownerKey, DataId dataId, byte[] content) {
        syncToServerBlocking(ownerKey, dataId, content);
    }

    private void uploadFromStorage(String ownerKey, DataId dataId) {
        // When no decoded data can be read, the record is reported with status 1 instead of being
        // synced.
        byte[] content = FitnessFileUtils.readDecodedFitnessData(appContext, ownerKey, dataId);
        if (content != null) {
            scheduleSync(ownerKey, dataId, content);
        } else {
            recordUploadStatus(ownerKey, dataId, 1);
        }
    }

    private void onSyncFailed(Context context, String ownerKey, DataId dataId, byte[] content) {
        recordUploadStatus(ownerKey, dataId, 2);
    }

    private void onUploadSuccess(Context context, String ownerKey, DataId dataId) {
        // The local file is deleted after success only when dataType is 0 or fileType is 1; other
        // records keep their file.
        if (dataId.dataType == 0 || dataId.fileType == 1) {
            uploadInBackground(context, ownerKey, dataId);
        }
        recordUploadResult(ownerKey, dataId, 2);
    }

    private void recordUploadStatus(String ownerKey, DataId dataId, int status) {
        FitnessDataSyncManager.getInstance().onStatusChanged(ownerKey, dataId, status);
    }

    private void recordUploadResult(String ownerKey, DataId dataId, int status) {
        FitnessDataSyncManager.getInstance().onRecordUpdated(ownerKey, dataId, status);
    }

    private void scheduleSync(String ownerKey, DataId dataId, byte[] content) {
        syncExecutor.execute(() -> runBlockingSync(ownerKey, dataId, content));
    }

    private void syncToServer(String ownerKey, DataId dataId, byte[] content, Runnable callback) {
        // The owner key is passed where the sync request expects a device id.
        mergeWithLocalData(ownerKey, dataId, FitnessSyncRequest.syncFitnessData(ownerKey, dataId, content)).subscribe(new Observer<Boolean>() {

            private Disposable subscription;

            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
                disposables.add(d);
            }

            @Override
            public void onNext(Boolean success) {
                FitnessLogger.logInfo("FitnessDataUploader", "syncToServer: " + success + " (" + dataId + ")");
                if (callback != null) {
                    callback.run();
                }
                if (success) {
                    onUploadSuccess(appContext, ownerKey, dataId);
                } else {
                    onSyncFailed(appContext, ownerKey, dataId, content);
                }
            }

            @Override
            public void onError(Throwable e) {
                // delete removes the ended subscription from the container without disposing it.
                disposables.delete(subscription);
                FitnessLogger.logErrorWithThrowable("FitnessDataUploader", "syncToServer", e);
                if (callback != null) {
                    callback.run();
                }
                onSyncFailed(appContext, ownerKey, dataId, content);
            }

            @Override
            public void onComplete() {
                disposables.delete(subscription);
            }
        });
    }

    // After a successful upload of a complete active record, the matching partial record is uploaded as well
    private Observable<Boolean> mergeWithLocalData(String ownerKey, DataId dataId, Observable<Boolean> observable) {
        // The partial record shares the timestamp, time zone, sport type and format of the main
        // record, but has fileType 2 and version 1.
        if (SportTypeChecks.isOutdoorSportType(dataId.sportType) && dataId.fileType == 1 && dataId.dataType == 1) {
            DataId.Builder builder = new DataId.Builder();
            builder.setTimeStamp(dataId.timeStamp);
            builder.setTimeZone(dataId.timeZone);
            builder.setSportType(dataId.sportType);
            builder.setFileType(2);
            builder.setVersion(1);
            builder.setFormat(dataId.format);
            DataId partialDataId = builder.build();
            byte[] localContent = FitnessFileUtils.readRawFitnessData(appContext, ownerKey, partialDataId);
            if (localContent != null) {
                // The follow-up runs only after the main upload reports true; a false result
                // passes through unchanged.
                observable = observable.flatMap(localSuccess -> {
                    if (localSuccess) {
                        // The partial record is sent as the length-prefixed body encoded for its
                        // id, followed by the raw stored bytes. For example, a 12-byte header and
                        // 800 stored bytes give an 812-byte payload.
                        byte[] header = new FrameEncoder(partialDataId).getLengthPrefixedBody();
                        byte[] mergedContent = new byte[header.length + localContent.length];
                        System.arraycopy(header, 0, mergedContent, 0, header.length);
                        System.arraycopy(localContent, 0, mergedContent, header.length, localContent.length);
                        // A failed follow-up is turned into true, so the overall result reflects
                        // the main upload only.
                        return FitnessSyncRequest.syncFitnessData(ownerKey, partialDataId, mergedContent).onErrorReturn(throwable -> {
                            return Boolean.TRUE;
                        });
                    }
                    return Observable.just(localSuccess);
                });
            }
        }
        return observable;
    }

    public void upload(DataId dataId, byte[] content) {
        String ownerKey = this.ownerKey;
        // Null content, or content whose length equals DataId.sizeOf for its format, is treated as
        // empty. It is recorded as result 2 with no network call.
        if (dataId != null && content != null && content.length != DataId.sizeOf(dataId.format)) {
            scheduleSync(ownerKey, dataId, content);
        } else {
            FitnessLogger.logInfo("FitnessDataUploader", "empty fitness file: (" + dataId + ")");
            recordUploadResult(ownerKey, dataId, 2);
        }
    }

    public void uploadFromFileAsync(String ownerKey, DataId dataId) {
        // The file is read off the caller's thread; the sync itself is then queued on the sync
        // executor.
        uploadExecutor.submit(() -> uploadFromStorage(ownerKey, dataId));
    }
}
