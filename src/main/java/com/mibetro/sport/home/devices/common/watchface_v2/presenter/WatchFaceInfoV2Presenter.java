/*
 * Drives the watch-face detail screen: it loads a face's template and background photos, applies
 * photo edits to the watch, and installs or deletes faces. Loading runs loadFaceInfo or
 * setCurrentFace, then loadFaceDetails, buildFaceData and fetchFaceTemplate, which reuses the
 * cached template or downloads it, and then builds backgrounds from the saved photo record or from
 * the template defaults. Building fills pendingPhotoKeys with the md5 keys of photos the watch
 * still needs. applyFace deletes removed backgrounds, uploads photo configs, removes the pending
 * entries on the device and then sends each photo through PhotoInstallHandler. pendingPhotoKeys,
 * backgroundsToDelete, pendingSync and totalCount are shared across these steps, and
 * resetPendingState clears the last two when an apply ends.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.manager.DeviceManager;
import app.device.sync.SyncResultListener;
import app.fitness.api.MaiApiRequests;
import app.http.HttpDownloader;
import log.Logger;
import app.proto.messages.WatchFaceInstallResult;
import app.proto.messages.RegisterPacketResult;
import app.util.FileUtil;
import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendListener;

import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.table.FaceBlePhoto;
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.BaseDeviceModel;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceRepo;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceInstallPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceListCallback;
import com.mibetro.sport.http.resp.face.FaceData;
import com.google.gson.Gson;
import com.xiaomi.common.util.Md5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * faceModel, getView, isViewInvalid, setFaceId, addDisposable and subscribeObservable are not
 * declared here, so they come from the superclass chain; every view call is cast to
 * FaceListCallback.
 */
public class WatchFaceInfoV2Presenter extends FaceInstallPresenter<FaceListCallback> {

    /**
     * Holds the running applyFace chain so that a new apply can dispose of the previous one before
     * starting.
     */
    private Disposable disposable;
    /**
     * Md5 keys, equal to WatchFaceBackground.url values, of photos still to be sent to the watch;
     * both builders append to it and PhotoInstallHandler drains it from the head.
     */
    public final List<String> pendingPhotoKeys = new ArrayList<>();
    /**
     * Names handed to faceModel.addWatchFaces in deleteBackgrounds; the list is cleared only when
     * that call reports 0.
     */
    public final List<String> backgroundsToDelete = new ArrayList<>();
    private final FaceRepo faceRepo = new FaceRepo();
    /**
     * Divisor for computeProgress; setTotalCount sets it only while it is 0, and resetPendingState
     * puts it back to 0.
     */
    private int totalCount;
    /**
     * Set to true when the config upload already succeeded during the deletion step, so
     * uploadConfigIfChanged skips a second upload in the same apply.
     */
    private boolean pendingSync;

    /**
     * Error sink for applyFace; it logs and only turns the loading state off, so the view gets no
     * error code from this path.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        Logger.error("FaceInfoV2Presenter", throwable);
        if (!isViewInvalid()) {
            ((FaceListCallback) getView()).setLoading(false);
        }
    }

    /**
     * Second stage of applyFace: photos are synced only when the deletion stage emitted true, and
     * the sync's integer result becomes a Boolean through toSyncSuccess.
     */
    private ObservableSource<Boolean> uploadBackgroundsIfNeeded(WatchFaceInfo watchFaceInfo, Boolean deletionSucceeded) throws Exception {
        if (deletionSucceeded) {
            return syncPhotos(watchFaceInfo).map(result -> toSyncSuccess(result));
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * Adapts the callback-based faceModel.addWatchFaces call to the emitter: a device result of 0
     * emits TRUE, another result emits FALSE, and a callback error ends the stream with an
     * exception.
     */
    private void deleteBackgrounds(WatchFaceInfo watchFaceInfo, ObservableEmitter<Boolean> emitter) throws Exception {
        faceModel.addWatchFaces(watchFaceInfo.watchFaceId, backgroundsToDelete.toArray(new String[0]),
                new Callback<Integer>() {
                    @Override
                    public void onError(int errCode) {
                        // The error is emitted before the view is told, so onLoadError in
                        // applyFace runs for this path.
                        emitter.onError(new RuntimeException("deleteWatchFaceBackground errcode:" + errCode));
                        ((FaceListCallback) getView()).showSelectedIndex(errCode);
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        boolean success = result == 0;
                        if (success) {
                            // Clearing here keeps hasPendingPhotos from reporting these names
                            // again and stops a later apply from resending them.
                            backgroundsToDelete.clear();
                            emitter.onNext(Boolean.TRUE);
                        } else {
                            ((FaceListCallback) getView()).showSelectedIndex(result);
                            emitter.onNext(Boolean.FALSE);
                        }
                        emitter.onComplete();
                    }
                });
    }

    /**
     * Runs after a successful deletion so the server's photo config matches the remaining
     * backgrounds; a true upload result is recorded through setPendingSync.
     */
    private ObservableSource<Boolean> uploadPhotoConfigsIfNeeded(WatchFaceInfo watchFaceInfo, Boolean deletionSucceeded) throws Exception {
        if (deletionSucceeded) {
            return faceRepo.uploadPhotoConfigs(faceModel.getDid(), watchFaceInfo.watchFaceId,
                    watchFaceInfo.watchFaceBackgrounds).map(flag -> setPendingSync(flag));
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * Bridges the device delete callback into the emitter, emitting the device's code (0 for
     * success); loading is dismissed in both branches because later stages do not show it again.
     */
    private void deleteFaceOnDevice(DeviceModel2 deviceModel, long faceId, ObservableEmitter<Integer> emitter) throws Exception {
        deviceModel.deleteWatchFace(faceId, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer errorCode) {
                if (!isViewInvalid()) {
                    ((FaceListCallback) getView()).dismissLoading();
                }

                emitter.onNext(errorCode);
                emitter.onComplete();
            }

            @Override
            public void onError(int errCode) {
                if (!isViewInvalid()) {
                    ((FaceListCallback) getView()).dismissLoading();
                }

                emitter.onError(new RuntimeException("deleteWatchFace error,code:" + errCode));
            }
        });
    }

    /**
     * A non-zero device code passes through unchanged; on 0 the local ext folder and zip are
     * removed and the server user style is deleted.
     */
    private ObservableSource<Integer> deleteFaceData(long faceId, DeviceModel2 deviceModel, Integer result) throws Exception {
        if (result != 0) {
            return Observable.just(result);
        }

        FileUtil.deleteFile(FaceUtil.watchExtPath(faceModel.getDid(), faceId));
        // The zip key here is the device id and face id joined as text, e.g. did "abc" and face 12
        // give "abc12".
        FileUtil.deleteFile(FaceUtil.zipPath(faceModel.getDid() + faceId));
        return MaiApiRequests.deleteWatchFaceUserStyle(deviceModel.getDid(), faceId)
                .map(value -> {
                    // Past the guard result is 0, so both this map and onErrorReturn yield 0; a
                    // failed server call does not change the outcome.
                    int code = result;
                    if (value.isSuccess() && value.resultBodyObject) {
                        code = 0;
                    }

                    return code;
                })
                .onErrorReturn(throwable -> result);
    }

    /**
     * After a successful delete the face list is resynced before the result is reported;
     * waitForSyncFinish emits 0 whether or not the sync succeeds.
     */
    private ObservableSource<Integer> waitSyncIfOk(Integer result) throws Exception {
        if (result == 0) {
            return Observable.create(emitter -> waitForSyncFinish(emitter));
        } else {
            return Observable.just(result);
        }
    }

    /**
     * Final subscriber of deleteFace; the code from the chain reaches the view through onProgress.
     */
    private void onDeleteDone(Integer result) throws Exception {
        if (!isViewInvalid()) {
            ((FaceListCallback) getView()).dismissLoading();
            ((FaceListCallback) getView()).onProgress(result);
        }
    }

    /**
     * Any exception in the delete chain is reported to the view as code 255 through onProgress.
     */
    private void onDeleteError(Throwable throwable) throws Exception {
        if (!isViewInvalid()) {
            ((FaceListCallback) getView()).dismissLoading();
            ((FaceListCallback) getView()).onProgress(255);
        }
    }

    /**
     * Only editable faces need a template; a non-editable face is wrapped with a null template and
     * keeps its server backgrounds as they are.
     */
    private ObservableSource<FaceData> buildFaceData(WatchFaceInfo faceInfo, FaceBlePhoto photo) throws Exception {
        boolean edit = faceInfo.canEdit;
        if (edit) {
            return fetchFaceTemplate(faceInfo).flatMap(t -> createFaceData(photo, faceInfo, t));
        } else {
            return Observable.just(new FaceData(faceInfo, null));
        }
    }

    /**
     * The cached template is reused only when the cached md5 equals the server's fileMd5, the zip
     * on disk hashes to that md5, and the cached JSON is not empty; otherwise the zip is
     * downloaded again.
     */
    private ObservableSource<MaiWatchModel.WatchFaceTemplate> onFaceTemplateResult(WatchFaceInfo faceInfo, MaiCommonResult<MaiWatchModel.WatchFaceDownload> result) throws Exception {
        if (result.isSuccess()) {
            MaiWatchModel.WatchFaceDownload body = result.resultBodyObject;
            WatchFaceTemplateRM cache = WatchFaceTemplateRM.queryTemplate(faceInfo.watchFaceId);
            File targetFolder = new File(FaceUtil.templatePath(faceInfo.watchFaceId));
            File archiveFile = new File(FaceUtil.zipPath(body.fileMd5));
            boolean valid = cache != null
                    && TextUtils.equals(cache.realmGet$md5(), body.fileMd5)
                    && isFileMd5Valid(body.fileMd5)
                    && !TextUtils.isEmpty(cache.realmGet$template());

            if (valid) {
                if (!targetFolder.exists()) {
                    // The template folder can be gone while the zip is valid, for example after
                    // fetchFaceTemplate's error handler deleted it, so it is unpacked again here.
                    FileUtil.unzipFile(archiveFile.getAbsolutePath(), targetFolder.getAbsolutePath());
                }
                MaiWatchModel.WatchFaceTemplate template = new Gson().fromJson(cache.realmGet$template(),
                        MaiWatchModel.WatchFaceTemplate.class);
                return Observable.just(template);
            }

            return Observable.create(emitter -> downloadTemplate(archiveFile, targetFolder, body, faceInfo, emitter));
        } else {
            // A failed server result becomes an error, which makes fetchFaceTemplate delete the
            // template folder.
            return Observable.error(new IllegalStateException("getWatchFaceExt :: errorCode = " + result.errorCode));
        }
    }

    /**
     * Removes the pending photo entries on the device before they are resent; a callback error is
     * emitted as the value 1 rather than an exception, so applyAfterPhotos passes it on as a
     * failure.
     */
    private void removePendingPhotos(WatchFaceInfo watchFaceInfo, ObservableEmitter<Integer> emitter) throws Exception {
        faceModel.removeWatchFaces(watchFaceInfo, pendingPhotoKeys.toArray(new String[0])
                , null, new Callback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errCode) {
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                });
    }

    /**
     * The handler binds to the current thread's looper, so every later message of this install
     * runs on that thread; message 1 starts with the first pending key.
     */
    private void startPhotoInstall(WatchFaceInfo watchFaceInfo, ObservableEmitter<Integer> emitter) throws Exception {
        new PhotoInstallHandler(watchFaceInfo, emitter).sendEmptyMessage(1);
    }

    private void releaseReceiver() throws Exception {
        faceModel.unregisterReceiver();
    }

    /**
     * Only ever sets the flag; uploadConfigIfChanged and resetPendingState are the places that
     * clear it, and the value passes through unchanged.
     */
    Boolean setPendingSync(Boolean flag) throws Exception {
        if (flag) {
            pendingSync = true;
        }
        return flag;
    }

    /**
     * With no pending photos the sync reports 0 at once; otherwise it uploads the config if still
     * needed, removes the pending entries on the device, then installs each photo.
     */
    private Observable<Integer> syncPhotos(WatchFaceInfo watchFaceInfo) {
        if (pendingPhotoKeys.size() != 0) {
            // Observable.just reads pendingSync when syncPhotos is called, which is after the
            // deletion stage, so a flag set by setPendingSync is already seen.
            return Observable.just(pendingSync).flatMap(v -> uploadConfigIfChanged(watchFaceInfo, v))
                    .flatMap(v -> sendPhotosIfNeeded(watchFaceInfo, v))
                    .flatMap(v -> applyAfterPhotos(watchFaceInfo, v));
        } else {
            return Observable.just(0);
        }
    }

    private void emitFaceData(FaceBlePhoto blePhoto, WatchFaceInfo faceInfo
            , MaiWatchModel.WatchFaceTemplate template, ObservableEmitter<FaceData> emitter) throws Exception {
        // An empty id means the server has no saved photo record for this face, so the template
        // defaults are used; buildFaceFromDefaults then saves a record with a non-empty id.
        String bleExt = blePhoto.realmGet$id();
        if (TextUtils.isEmpty(bleExt)) {
            FaceData defData = buildFaceFromDefaults(faceInfo, template);
            emitter.onNext(defData);
        } else {
            FaceData defData = buildFaceFromPhoto(faceInfo, blePhoto, template);
            emitter.onNext(defData);
        }
        emitter.onComplete();
    }

    /**
     * With nothing to delete the stage emits TRUE so that the photo sync still runs.
     */
    private Observable<Boolean> deleteRemovedBackgrounds(WatchFaceInfo watchFaceInfo) {
        return backgroundsToDelete.size() != 0 ?
                Observable.<Boolean>create(emitter -> deleteBackgrounds(watchFaceInfo, emitter))
                        .flatMap(flag -> uploadPhotoConfigsIfNeeded(watchFaceInfo, flag)) :
                Observable.just(Boolean.TRUE);
    }

    /**
     * Runs in applyFace's doFinally, on success, error or dispose, so the next apply and the next
     * setTotalCount start from zero.
     */
    private void resetPendingState() {
        faceModel.unregisterReceiver();
        pendingSync = false;
        totalCount = 0;
    }

    private ObservableSource<FaceData> createFaceData(FaceBlePhoto blePhoto, WatchFaceInfo faceInfo,
                                        MaiWatchModel.WatchFaceTemplate template) throws Exception {
        // Building can pack images, hash files and download bytes, so the work is moved onto the
        // io scheduler.
        return Observable.<FaceData>create(emitter -> emitFaceData(blePhoto, faceInfo, template, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Removes the old zip and template folder first so the unzip below writes into an empty
     * folder, then caches the template JSON with its md5 for onFaceTemplateResult to reuse.
     */
    private void downloadTemplate(File file, File templateFolder, MaiWatchModel.WatchFaceDownload body, WatchFaceInfo info, ObservableEmitter<MaiWatchModel.WatchFaceTemplate> emitter) throws Exception {
        FileUtil.deleteRecursively(file);
        FileUtil.deleteRecursively(templateFolder);

        downloadFile(body.downloadUrl, file, new HttpDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String msg) {
                emitter.onError(new RuntimeException(msg));
            }

            @Override
            public void onComplete() {
                if (!templateFolder.exists()) {
                    FileUtil.unzipFile(file.getAbsolutePath(), templateFolder.getAbsolutePath());
                }

                // The template description is read from template.json at the root of the unpacked
                // archive.
                File templateFile = new File(templateFolder, "template.json");
                String json = FileUtil.readFileToString(templateFile.getAbsolutePath());
                MaiWatchModel.WatchFaceTemplate template = new Gson()
                        .fromJson(json, MaiWatchModel.WatchFaceTemplate.class);
                WatchFaceTemplateRM.insertOrUpdate(info.watchFaceId, templateFolder.getAbsolutePath(),
                        body.fileMd5, json);
                emitter.onNext(template);
                emitter.onComplete();
            }
        });
    }

    /**
     * Local photos are keyed by the md5 of their packed image, then matched to server backgrounds
     * whose url holds the same md5; photos the server list lacks are appended and queued in
     * pendingPhotoKeys.
     */
    private FaceData buildFaceFromPhoto(WatchFaceInfo faceInfo, FaceBlePhoto blePhoto, MaiWatchModel.WatchFaceTemplate template) {
        String did = DeviceManager.getInstance().getCurrentDevice().getDid();
        String templatePath = FaceUtil.templatePath(faceInfo.watchFaceId);
        String extPath = FaceUtil.watchExtPath(did, faceInfo.watchFaceId);
        FaceData data = new FaceData(faceInfo, template);

        FaceBlePhoto.Ext ext = new Gson().fromJson(blePhoto.realmGet$ext(), FaceBlePhoto.Ext.class);
        Map<String, FaceBlePhoto.PhotoConfig> map = new HashMap<>();
        // The first style is the fallback for backgrounds whose style has no url; styleList.get(0)
        // throws on an empty list, failing the stream.
        int defStyleId = template.styleList.get(0).styleId;
        if (ext.photoConfigs != null) {
            for (FaceBlePhoto.PhotoConfig config : ext.photoConfigs) {
                File sourceFile = new File(extPath, config.bgFile);
                if (sourceFile.exists()) {
                    // picturePath gives the packed image's path for a source file; it is reused if
                    // present, otherwise packWatchFace creates it.
                    String targetPath = FaceUtil.picturePath(sourceFile.getAbsolutePath());
                    if (new File(targetPath).exists()) {
                        String md5 = Md5Utils.md5OfPath(targetPath);
                        if (!TextUtils.isEmpty(md5)) {
                            // Keyed by the hash of the packed file, not the source, because that
                            // is the value stored in background.url.
                            map.put(md5, config);
                        }
                    } else if (FaceUtil.packWatchFace(sourceFile.getAbsolutePath(), targetPath)) {
                        String md5 = Md5Utils.md5OfPath(targetPath);
                        if (!TextUtils.isEmpty(md5)) {
                            map.put(md5, config);
                        }
                    }
                }
            }
        }

        WatchFaceInfo watchFace = data.watchFace;
        if (watchFace.watchFaceBackgrounds != null) {
            for (WatchFaceInfo.WatchFaceBackground background : watchFace.watchFaceBackgrounds) {
                FaceBlePhoto.PhotoConfig config = map.get(background.url);
                if (config != null) {
                    background.localPath = new File(extPath, config.bgFile).getAbsolutePath();
                    String fileName = template.getStyleUrl(templatePath, background.index);
                    // A null url means the stored style index is not in this template, so the
                    // background is moved to the first style.
                    if (fileName == null) {
                        background.index = defStyleId;
                        fileName = template.getStyleUrl(templatePath, defStyleId);
                    }
                    background.fileName = fileName;
                    // Matched entries are removed so only photos missing from the server list
                    // remain for the loop below.
                    map.remove(background.url);
                }
            }
        } else {
            // A null list is replaced so the loop below can append local-only photos.
            watchFace.watchFaceBackgrounds = new ArrayList<>();
        }

        // Each remaining photo becomes a new background and its key is queued, so applying the
        // face sends it to the watch.
        for (Map.Entry<String, FaceBlePhoto.PhotoConfig> entry : map.entrySet()) {
            pendingPhotoKeys.add(entry.getKey());
            WatchFaceInfo.WatchFaceBackground background = new WatchFaceInfo.WatchFaceBackground();
            background.localPath = new File(extPath, entry.getValue().bgFile).getAbsolutePath();
            background.url = entry.getKey();
            String fileName = template.getStyleUrl(templatePath, background.index);
            if (fileName == null) {
                background.index = defStyleId;
                fileName = template.getStyleUrl(templatePath, defStyleId);
            }
            background.fileName = fileName;
            data.watchFace.watchFaceBackgrounds.add(background);
        }
        return data;
    }

    /**
     * Both sync callbacks emit 0, so a failed sync after a delete still reports success.
     */
    private void waitForSyncFinish(ObservableEmitter<Integer> emitter) throws Exception {
        faceModel.syncWatchFaces(new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncTag, @Nullable Object data) {
                emitter.onNext(0);
                emitter.onComplete();
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int syncTag) {
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
    }

    /**
     * A non-zero code is shown through showSelectedIndex and turned into FALSE, which makes
     * onPhotoCheckResult stop loading instead of setting the face.
     */
    private Boolean toSyncSuccess(Integer result) throws Exception {
        if (result == 0) {
            return Boolean.TRUE;
        }

        if (!isViewInvalid()) {
            ((FaceListCallback) getView()).showSelectedIndex(result);
        }
        return Boolean.FALSE;
    }

    /**
     * Creates the initial photo set from the template: local defaultBgFiles take precedence over
     * defaultBgFileUrls, and if neither exists no background is added and the face's own list is
     * left as is. Each image is packed, named after the md5 of the packed file, given a default
     * style and queued for sending.
     */
    private FaceData buildFaceFromDefaults(WatchFaceInfo faceInfo, MaiWatchModel.WatchFaceTemplate template) {
        String did = DeviceManager.getInstance().getCurrentDevice().getDid();
        String templatePath = FaceUtil.templatePath(faceInfo.watchFaceId);
        String outDir = FaceUtil.watchExtPath(did, faceInfo.watchFaceId);
        FaceData faceData = new FaceData(faceInfo, template);

        FaceBlePhoto.Ext ext = new FaceBlePhoto.Ext();
        ext.version = 1;
        ext.photoConfigs = new ArrayList<>();
        int backgroundCount = 0;
        // Chooses the source for every iteration; it is false only when the URL list is used.
        boolean local = true;
        if (template.defaultBgFiles != null) {
            backgroundCount = template.defaultBgFiles.size();
            faceData.watchFace.watchFaceBackgrounds = new ArrayList<>();
        } else if (template.defaultBgFileUrls != null) {
            local = false;
            backgroundCount = template.defaultBgFileUrls.size();
            faceData.watchFace.watchFaceBackgrounds = new ArrayList<>();
        }

        for (int i = 0; i < backgroundCount; i++) {
            String targetFileName;
            File targetFile;
            if (local) {
                String fileName = template.defaultBgFiles.get(i);
                File sourceFile = new File(templatePath, fileName);
                String targetPath = FaceUtil.picturePath(sourceFile.getAbsolutePath());
                // An image that fails to pack is skipped, so the output can have fewer backgrounds
                // than backgroundCount.
                if (!FaceUtil.packWatchFace(sourceFile.getAbsolutePath(), targetPath)) {
                    continue;
                }
                targetFileName = Md5Utils.md5OfPath(targetPath);
                targetFile = new File(outDir, targetFileName + ".png");
                FileUtil.copyFile(sourceFile, targetFile);
                File file = new File(targetPath);
                // Moves the packed image next to the md5-named png, under the path picturePath
                // derives from it, so later packing steps find it there.
                file.renameTo(new File(FaceUtil.picturePath(targetFile.getAbsolutePath())));
            } else {
                String url = template.defaultBgFileUrls.get(i);
                // Blocking download on the io thread; a null result skips this background.
                byte[] bytes = HttpDownloader.downloadBytes(url);
                if (bytes == null) {
                    Logger.warn("FaceInfoV2Presenter", "download error");
                    continue;
                }

                // Each URL reuses this temporary name; a successful rename below moves it away
                // before the next iteration.
                File sourceFile = new File(outDir, "temp_default.png");
                FileUtil.writeStreamToFile(sourceFile, new ByteArrayInputStream(bytes));
                String targetPath = FaceUtil.picturePath(sourceFile.getAbsolutePath());
                if (!FaceUtil.packWatchFace(sourceFile.getAbsolutePath(), targetPath)) {
                    continue;
                }
                targetFileName = Md5Utils.md5OfPath(targetPath);
                targetFile = new File(outDir, targetFileName + ".png");
                if (!sourceFile.renameTo(targetFile)) {
                    continue;
                }

                File file = new File(targetPath);
                file.renameTo(new File(FaceUtil.picturePath(targetFile.getAbsolutePath())));
            }

            MaiWatchModel.WatchFaceTemplate.Style defStyle = null;
            // A per-background style id is used when defaultStyleIds covers index i; e.g. with
            // defaultStyleIds [3] and two backgrounds, index 0 looks up style 3 and index 1 uses
            // defaultStyleId.
            if (template.defaultStyleIds != null && i < template.defaultStyleIds.size()) {
                Integer id = template.defaultStyleIds.get(i);
                if (id != null) {
                    for (MaiWatchModel.WatchFaceTemplate.Style style : template.styleList) {
                        if (style.styleId == id) {
                            defStyle = style;
                            break;
                        }
                    }
                }
            } else {
                for (MaiWatchModel.WatchFaceTemplate.Style style : template.styleList) {
                    if (style.styleId == template.defaultStyleId) {
                        defStyle = style;
                        break;
                    }
                }
            }

            // A missing or unknown id falls back to the first style.
            if (defStyle == null) {
                defStyle = template.styleList.get(0);
            }

            FaceBlePhoto.PhotoConfig photoConfig = new FaceBlePhoto.PhotoConfig();
            photoConfig.bgFile = targetFile.getName();
            ext.photoConfigs.add(photoConfig);

            WatchFaceInfo.WatchFaceBackground background = new WatchFaceInfo.WatchFaceBackground();
            background.index = defStyle.styleId;
            background.fileName = template.getStyleUrl(templatePath, background.index);
            background.url = targetFileName;
            background.localPath = targetFile.getAbsolutePath();
            faceData.watchFace.watchFaceBackgrounds.add(background);
            pendingPhotoKeys.add(targetFileName);
        }

        FaceBlePhoto blePhoto = new FaceBlePhoto();
        // Saving this record with a non-empty id makes the next load take the saved-photo path in
        // emitFaceData.
        blePhoto.realmSet$id(did + faceInfo.watchFaceId);
        blePhoto.realmSet$ext(new Gson().toJson(ext));
        FaceRepo.saveBlePhoto(blePhoto);
        return faceData;
    }

    /**
     * The flag is pendingSync: if the config was already uploaded during deletion the flag is
     * cleared and the upload skipped, otherwise the current backgrounds are uploaded now.
     */
    private ObservableSource<Boolean> uploadConfigIfChanged(WatchFaceInfo watchFaceInfo, Boolean flag) throws Exception {
        if (flag) {
            pendingSync = false;
            return Observable.just(Boolean.TRUE);
        } else {
            return faceRepo.uploadPhotoConfigs(faceModel.getDid(), watchFaceInfo.watchFaceId,
                    watchFaceInfo.watchFaceBackgrounds);
        }
    }

    /**
     * The receiver is unregistered before the view is told; 100% is pushed only on success, since
     * send progress stops at 99.
     */
    private void notifyInstallResult(boolean success, int code) {
        faceModel.unregisterReceiver();
        if (!isViewInvalid()) {
            if (success) {
                ((FaceListCallback) getView()).onProgressUpdate(100);
            }
            ((FaceListCallback) getView()).onSyncState(success, code);
        }
    }

    /**
     * A failed config upload maps to 1, which applyAfterPhotos passes straight through as a
     * failure.
     */
    private ObservableSource<Integer> sendPhotosIfNeeded(WatchFaceInfo watchFaceInfo, Boolean flag) throws Exception {
        if (flag) {
            return Observable.create(emitter -> removePendingPhotos(watchFaceInfo, emitter));
        } else {
            return Observable.just(1);
        }
    }

    /**
     * On 0 the view is refreshed and PhotoInstallHandler sends the queued photos; doFinally
     * unregisters the receiver however that ends.
     */
    private ObservableSource<Integer> applyAfterPhotos(WatchFaceInfo watchFaceInfo, Integer flag) throws Exception {
        if (flag == 0) {
            if (!isViewInvalid()) {
                ((FaceListCallback) getView()).dismissLoading();
                // Passing 0 sets totalCount to the number of pending photos, e.g. 3 queued photos
                // give 3, as long as totalCount was still 0.
                setTotalCount(0);
                ((FaceListCallback) getView()).refreshList();
            }

            return Observable.<Integer>create(emitter -> startPhotoInstall(watchFaceInfo, emitter)).doFinally(() -> releaseReceiver());
        } else {
            return Observable.just(flag);
        }
    }

    /**
     * A true result means every step succeeded, so the face is set through setFaceId; false only
     * stops the loading state.
     */
    private void onPhotoCheckResult(WatchFaceInfo watchFaceInfo, Boolean pendingChanges) throws Exception {
        if (pendingChanges) {
            setFaceId(watchFaceInfo);
        } else {
            ((FaceListCallback) getView()).setLoading(false);
        }
    }

    /**
     * Sends the face file, then waits for the watch's WatchFaceInstallResult; its resultCode
     * decides success and is passed to the view.
     */
    @Override
    protected void sendFaceFile(File file, long faceId) {
        MassDataSender dataSender = new MassDataSender(faceModel.getWearApi());
        dataSender.sendAsType1(file.getAbsolutePath(), new SendListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total) {
                if (!isViewInvalid()) {
                    // Capped at 99 so 100 is shown only after the watch confirms; e.g. 50 of 200
                    // gives 25, 200 of 200 gives 99.
                    int progress = (int) Math.min(99f, 100f * current / total);
                    ((FaceListCallback) getView()).onProgressUpdate(progress);
                }
            }

            @Override
            public void onError(int errCode, String info) {
                Logger.info("FaceInfoV2Presenter", "doInstallFace onFail: " + errCode);
                notifyInstallResult(false, 1);
            }

            @Override
            public void onComplete() {
                Logger.debug("FaceInfoV2Presenter", "doInstallFace sendWatchFaceFile complete: ");
                faceModel.waitForWatchFace(faceId, new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Any other result type is handled like an error with code 1.
                        if (result instanceof WatchFaceInstallResult) {
                            WatchFaceInstallResult installResult = (WatchFaceInstallResult) result;
                            boolean success = installResult.resultCode == 0;
                            notifyInstallResult(success, installResult.resultCode);
                        } else {
                            onError(1);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        notifyInstallResult(false, 1);
                    }
                });
            }
        });
    }

    @Override
    public void installBleFace(long faceId, File file, Long version, long fileSize, long binSize) {
        if (file != null && file.exists()) {
            Logger.debug("FaceInfoV2Presenter", "installBleFace: file = " + file + "; version = " + version
                    + "; size = " + binSize);
            faceModel.updateWatchFace(faceId, version, binSize, fileSize, new Callback<Integer>() {
                @Override
                public void onError(int errCode) {
                    Logger.debug("FaceInfoV2Presenter", "prepareInstallWatchFace onResult: " + errCode);
                    notifyInstallResult(false, errCode);
                }

                @Override
                public void onSuccess(Integer result) {
                    Logger.debug("FaceInfoV2Presenter", "installBleFace: prepareInstallWatchFace ret = " + result);
                    if (result == 8) {
                        ((FaceListCallback) getView()).onSyncState(true, 0);
                    } else if (result != 0) {
                        onError(result);
                    } else {
                        sendFaceFile(file, faceId);
                    }
                }
            });
        } else {
            // A null or missing file fails at once with code 1.
            notifyInstallResult(false, 1);
        }
    }

    /**
     * Applies pending photo edits: deletes removed backgrounds, syncs the pending photos and, if
     * all succeeded, sets the face; loading is not shown while the view is editing.
     */
    public void applyFace(WatchFaceInfo watchFaceInfo) {
        if (!isViewInvalid() && !((FaceListCallback) getView()).isEditing()) {
            ((FaceListCallback) getView()).showDefaultLoading();
        }

        // Disposing the previous chain runs its doFinally, so state from an unfinished apply is
        // reset before this one starts.
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = deleteRemovedBackgrounds(watchFaceInfo)
                .flatMap(v -> uploadBackgroundsIfNeeded(watchFaceInfo, v))
                .doFinally(() -> resetPendingState())
                .subscribe(
                v -> onPhotoCheckResult(watchFaceInfo, v),
                throwable -> onLoadError(throwable));
    }

    /**
     * Deletes the face on the device, then its local files and server style, then resyncs the
     * list; the subscription is kept through addDisposable.
     */
    public void deleteFace(long faceId) {
        if (!isViewInvalid()) {
            ((FaceListCallback) getView()).showDefaultLoading();
        }

        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        addDisposable(Observable.<Integer>create(emitter -> deleteFaceOnDevice(deviceModel, faceId, emitter))
                .flatMap(result -> deleteFaceData(faceId, deviceModel, result))
                .flatMap(result -> waitSyncIfOk(result))
                .subscribe(result -> onDeleteDone(result), error -> onDeleteError(error)));
    }

    public void downloadFile(final String url, final File file, final HttpDownloader.DownloadCallback callback) {
        HttpDownloader.download(url, file, callback);
    }

    /**
     * Fetches the current device's saved photo record for the face and builds FaceData on the io
     * scheduler; errors reach the view as onFaceApplied with null data and index 0.
     */
    public void loadFaceDetails(WatchFaceInfo faceInfo) {
        subscribeObservable(true,
                FaceRepo.downloadBlePhotoInfo(DeviceManager.getInstance().getCurrentDevice().getDid()
                        , faceInfo.watchFaceId)
                    .flatMap(blePhotoInfo -> buildFaceData(faceInfo, blePhotoInfo))
                    .subscribeOn(Schedulers.io()),
                new SimpleCallback<FaceData>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        Logger.error("FaceInfoV2Presenter", error);
                        ((FaceListCallback) getView()).onFaceApplied(null, 0);
                    }

                    @Override
                    public void onNext(FaceData faceData) {
                        if (!isViewInvalid()) {
                            WatchFaceInfo info = faceData.watchFace;
                            // The index is kept only when it lies inside the list and is above 0,
                            // e.g. index 2 of 3 stays 2, index 5 becomes 0; when it is 0 or less
                            // the size is not read.
                            int index = info.currentImageIndex > 0 && info.currentImageIndex < info.watchFaceBackgrounds.size() ?
                                    faceData.watchFace.currentImageIndex : 0;
                            ((FaceListCallback) getView()).onFaceApplied(faceData, index);
                        }
                    }
                });
    }

    /**
     * On any error, including a failed server result, the unpacked template folder is deleted so
     * the next attempt unpacks or downloads a fresh copy.
     */
    protected Observable<MaiWatchModel.WatchFaceTemplate> fetchFaceTemplate(WatchFaceInfo faceInfo) {
        return MaiApiRequests.fetchWatchFaceExt(faceInfo.watchFaceId)
                .flatMap(result -> onFaceTemplateResult(faceInfo, result))
                .doOnError(throwable -> {
                        Logger.error("FaceInfoV2Presenter", throwable);
                        FileUtil.deleteRecursively(new File(FaceUtil.templatePath(faceInfo.watchFaceId)));
                        });
    }

    public int computeProgress(int i, int j) {
        // The result equals i + j / totalCount, truncated; e.g. totalCount 4, j 50, i 1 gives 25 *
        // 50 / 100 + 1 = 13.5, so 13. With totalCount 0 the float math gives Infinity or NaN
        // rather than an exception.
        return (int) (((100f / totalCount) * j) / 100 + i);
    }

    public boolean hasPendingPhotos() {
        // True while any photo still needs sending or any background removal is outstanding.
        return pendingPhotoKeys.size() != 0 || backgroundsToDelete.size() != 0;
    }

    /**
     * Message 1 sends the next pending photo to the watch, message 2 registers the sent photo.
     */
    private final class PhotoInstallHandler extends Handler {
        /**
         * The face whose backgrounds supply local paths for the pending keys.
         */
        private final WatchFaceInfo info;
        /**
         * Receives 0 when every pending photo is registered and 1 on the first failure; each path
         * ends it with onComplete.
         */
        private final ObservableEmitter<Integer> emitter;

        public PhotoInstallHandler(WatchFaceInfo watchFaceInfo,
                                             ObservableEmitter<Integer> emitter) {
            // Looper.myLooper binds the handler to the thread that runs startPhotoInstall.
            super(Looper.myLooper());
            this.info = watchFaceInfo;
            this.emitter = emitter;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // An empty queue is success; this also covers every key being skipped for lack of
                // a background.
                if (pendingPhotoKeys.size() == 0) {
                    emitter.onNext(0);
                    emitter.onComplete();
                    return;
                }

                MassDataSender dataSender = new MassDataSender(faceModel.getWearApi());
                // The head key stays in the list until its registration succeeds, so a later
                // message 1 picks up the next one.
                final String md5 = pendingPhotoKeys.get(0);

                String filePath = "";
                for (WatchFaceInfo.WatchFaceBackground background : info.watchFaceBackgrounds) {
                    if (TextUtils.equals(md5, background.url)) {
                        filePath = background.localPath;
                        break;
                    }
                }

                // A key with no matching background cannot be sent; it is dropped and the next key
                // is tried.
                if (TextUtils.isEmpty(filePath)) {
                    pendingPhotoKeys.remove(0);
                    sendEmptyMessage(1);
                    return;
                }

                final String targetPath = FaceUtil.picturePath(filePath);
                // A packed image left by an earlier step is reused; if none exists and packing
                // fails, the install stops with 1.
                if (!FileUtil.fileExists(targetPath) && !FaceUtil.packWatchFace(filePath, targetPath)) {
                    emitter.onNext(1);
                    emitter.onComplete();
                    return;
                }

                ((BaseDeviceModel) faceModel).forwardRequest(dataSender, targetPath,  new SendListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int current, int total) {
                        if (!isViewInvalid()) {
                            int progress = (int) Math.min(99f, 100f * current / total);
                            ((FaceListCallback) getView()).onProgressUpdate(progress);
                        }
                    }

                    @Override
                    public void onError(int errCode, String info) {
                        Logger.warnCode("FaceInfoV2Presenter", errCode);
                        emitter.onNext(1);
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // The packed copy is deleted once sent, then message 2 waits for the watch
                        // to register it.
                        FileUtil.deleteFile(targetPath);
                        sendEmptyMessage(2);
                    }
                });
            } else if (msg.what == 2) {
                // Waits for the watch's RegisterPacketResult for this face; mode 0 counts as
                // success.
                faceModel.waitForWatchFace(info.watchFaceId, new com.mibetro.sport.common.device.model.Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof RegisterPacketResult) {
                            faceModel.unregisterReceiver();
                            RegisterPacketResult installResult = (RegisterPacketResult) result;
                            Logger.info("FaceInfoV2Presenter", "registerWatchFacePacket result : " + result);
                            boolean success = installResult.mode == 0;
                            if (success) {
                                // The registered entry is removed using the label the watch
                                // returns, then the next key is sent or the install completes with
                                // 0.
                                pendingPhotoKeys.remove(installResult.label);
                                if (!isViewInvalid()) {
                                    ((FaceListCallback) getView()).onProgressUpdate(100);
                                }
                                if (pendingPhotoKeys.size() == 0) {
                                    emitter.onNext(0);
                                    emitter.onComplete();
                                } else {
                                    sendEmptyMessage(1);
                                }
                            } else {
                                emitter.onNext(1);
                                emitter.onComplete();
                            }
                        } else {
                            // An unexpected result type follows the error path, which unregisters
                            // the receiver and emits 1.
                            onError(1);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        Logger.warnCode("FaceInfoV2Presenter", errCode);
                        faceModel.unregisterReceiver();
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                });
            }
        }
    }

    /**
     * An empty md5 is invalid; otherwise the zip named after the md5 must exist and hash to that
     * same value.
     */
    public boolean isFileMd5Valid(String fileMD5) {
        if (TextUtils.isEmpty(fileMD5)) {
            return false;
        }

        File zipFile = new File(FaceUtil.zipPath(fileMD5));
        return zipFile.exists() && fileMD5.equals(Md5Utils.md5OfFile(zipFile));
    }

    /**
     * Syncs the watch's face list first so FaceUtil.getFace returns fresh data, then loads
     * details; a failed sync only dismisses loading.
     */
    public void loadFaceInfo(long templateId) {
        if (!isViewInvalid() && !((FaceListCallback) getView()).isEditing()) {
            ((FaceListCallback) getView()).showDefaultLoading();
        }

        faceModel.syncWatchFaces(new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncTag, @Nullable Object data) {
                WatchFaceInfo faceInfo = FaceUtil.getFace(templateId);
                loadFaceDetails(faceInfo);
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int syncTag) {
                if (!isViewInvalid()) {
                    ((FaceListCallback) getView()).dismissLoading();
                }
            }
        });
    }

    /**
     * Once the watch's list is read, a face that is not current is set as "Use" sets it (its
     * result comes back here through setLoading), and the current face loads its details.
     */
    public void setCurrentFace(long faceId) {
        faceModel.syncWatchFaces(new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int syncTag, @Nullable Object data) {
                WatchFaceInfo faceInfo = FaceUtil.getFace(faceId);
                if (faceInfo.isCurrent) {
                    loadFaceDetails(faceInfo);
                } else {
                    setFaceId(faceInfo);
                }
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int syncTag) {
                if (!isViewInvalid()) {
                    ((FaceListCallback) getView()).dismissLoading();
                }
            }
        });
    }

    /**
     * Takes effect only while totalCount is 0 and adds the pending photo count, e.g. count 2 with
     * 3 pending gives 5; later calls are ignored until resetPendingState.
     */
    public void setTotalCount(int count) {
        if (totalCount == 0) {
            totalCount = count;
            totalCount += pendingPhotoKeys.size();
        }
    }
}
