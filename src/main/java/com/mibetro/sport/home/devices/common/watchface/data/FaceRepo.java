/*
 * Moves watch-face photo bundles between the device-side store and the server. To download, it
 * asks the server for a URL, fetches a zip, unzips it, and reads its data.json. It then saves a
 * FaceBlePhoto row in Realm, keyed by fileMd5 concatenated with styleId. To upload, it zips the
 * images with a generated data.json, PUTs the zip to a presigned URL, calls markStyleUploaded, and
 * saves the matching row. The static methods share no state. Each instance keeps only an in-memory
 * map of PhotoBean edits, keyed by crop path and filled by setPhotos from queryPhotos.
 */
package com.mibetro.sport.home.devices.common.watchface.data;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import app.http.HttpDownloader;
import app.util.FileUtil;

import log.Logger;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.db.table.FaceBlePhoto;
import com.mibetro.sport.common.db.table.PhotoBean;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.google.gson.Gson;
import com.xiaomi.common.util.Md5Utils;
import com.xiaomi.common.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipOutputStream;

/**
 * Description: 表盘管理
 *
 */
public class FaceRepo {
    /**
     * Keyed by crop path; LinkedHashMap keeps insertion order, so getChangedPhotos returns entries
     * in the order photos were loaded or added.
     */
    private LinkedHashMap<String, PhotoBean> photoMap = new LinkedHashMap<>();

    // 通过 PUT 将 zip 文件上传到预签名地址
    private static boolean uploadZip(String uploadUrl, File zipFile) throws IOException {
        // Returns true only for a 2xx status. A missing file, bad URL or protocol error is logged
        // and returns false. Any other IOException, for example from getOutputStream or
        // getResponseCode, reaches the caller after the finally block closes the streams and
        // disconnects.
        HttpURLConnection httpConn = null;
        OutputStream outputStream = null;

        boolean success = false;
        // The file is copied into the request body in chunks of up to 4096 bytes until read
        // returns -1.
        final byte[] buffer = new byte[4096];
        FileInputStream fileInputStream = null;
        try {
            httpConn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            httpConn.setRequestProperty("Content-type", "application/zip");
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("PUT");

            outputStream = httpConn.getOutputStream();

            fileInputStream = new FileInputStream(zipFile);
            int bytes;
            while ((bytes = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytes);
            }

            outputStream.flush();
            // Reading the response code completes the request. Any status from 200 to 299 counts
            // as success, so 204 returns true and 403 leaves false.
            if(httpConn.getResponseCode() >= 200 && httpConn.getResponseCode() <=299) {
                success = true;
            }
        } catch (FileNotFoundException | ProtocolException | MalformedURLException exception) {
            Logger.d("uploadWatchFacePhoto", "uploadWatchFacePhoto exception ");
        } finally {
            FileUtil.close(fileInputStream);
            FileUtil.close(outputStream);
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return success;
    }

    /**
     * Adds each file to the zip under its own name, then writes photoConfig as data.json into a
     * temporary file and adds that entry last. The temporary file is deleted after finish. Returns
     * true on success; an IOException is logged and gives false.
     */
    private static boolean zipFiles(List<File> files, File file, String photoConfig) {
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        File parentFile = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            if (files != null) {
                for (File f : files) {
                    // parentFile is overwritten on every pass, so the temporary data.json is
                    // written into the directory of the last file in the list.
                    parentFile = f.getParentFile();
                    FileUtil.addToZip(parentFile.getAbsolutePath(), f.getName(), zipOutputStream);
                }
            }
            File configFile = new File(parentFile, "data.json");
            FileUtil.writeStreamToFile(configFile, new ByteArrayInputStream(photoConfig.getBytes()));
            FileUtil.addToZip(parentFile.getAbsolutePath(), "data.json", zipOutputStream);
            // finish writes the zip's closing records; the temporary data.json has already been
            // copied into the archive, so deleting it afterwards does not affect the zip.
            zipOutputStream.finish();
            FileUtil.deleteRecursively(new File(parentFile, "data.json"));
            return true;
        } catch (IOException e) {
            Logger.exception("zipWatchFacePhoto", e);
        } finally {
            FileUtil.close(fileOutputStream);
            FileUtil.close(zipOutputStream);
        }
        return false;
    }

    /**
     * Deletes every FaceBlePhoto row whose id matches, in one transaction, and logs whether
     * anything was removed. Any exception is logged and returns false. The Realm is closed by
     * try-with-resources on both paths.
     */
    public static boolean deleteBlePhoto(String id) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            RealmQuery<FaceBlePhoto> query = realm.where(FaceBlePhoto.class);
            query.equalTo("id", id);
            RealmResults<FaceBlePhoto> all = query.findAll();
            Logger.d("FaceRepo", "deleteBlePhoto: " + all.deleteAllFromRealm());
            realm.commitTransaction();
        } catch (Exception ex) {
            Logger.e("FaceRepo", "deleteBlePhoto: id = " + id + "  ex = " + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 下载手表表盘
     *
     * @param fileMd5
     * @param styleId
     */
    @Deprecated
    public static Observable<FaceBlePhoto> downloadBlePhoto(final String fileMd5, final long styleId) {
        // Fetches a download URL, downloads the zip to a path named from fileMd5 plus styleId,
        // then unzips it and builds a record from its data.json. For example, fileMd5 "abc" and
        // styleId 42 give the key "abc42".
        return MaiApiRequests
                .fetchUserStyleDownloadUrl(fileMd5, styleId)
                .flatMap(result -> Observable.<String>create(emitter -> {
                    if (result.isSuccess() && result.resultBodyObject != null && result.resultBodyObject.fileDownloadUrl != null) {
                        MaiWatchModel.StyleDownloadUrl urlBean = result.resultBodyObject;
                        String zipPath = FaceUtil.zipPath(fileMd5 + styleId);
                        // Any earlier zip at the same path is removed before downloading into it.
                        FileUtil.deleteFile(zipPath);

                        HttpDownloader.download(urlBean.fileDownloadUrl, zipPath, new HttpDownloader.DownloadCallback() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onComplete() {
                                // The zip path is passed on to the next flatMap, which does the
                                // unzipping.
                                emitter.onNext(zipPath);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                throw new RuntimeException("errorMsg :" + errorMsg);
                            }
                        });
                    } else {
                        // A failed result, or one without a body or download URL, ends the chain
                        // with an error.
                        emitter.onError(new RuntimeException("getUserStyleDownloadUrl result error :" + result));
                    }
                }))
                .flatMap(zipPath -> Observable.<FaceBlePhoto>create(emitter -> {
                    // The unzip directory is derived from the zip file's name, so repeated
                    // downloads of the same key extract to the same place.
                    String unZipDir = FaceUtil.unzipPath(new File(zipPath).getName());
                    FileUtil.unzipFile(zipPath, unZipDir);

                    String path = unZipDir + File.separator + "data.json";
                    String content = FileUtil.readFileToString(path);
                    FaceBlePhoto.Ext ext = new Gson().fromJson(content, FaceBlePhoto.Ext.class);
                    FaceBlePhoto blePhoto = new FaceBlePhoto();
                    blePhoto.realmSet$id(fileMd5 + styleId);
                    // bgFile from data.json names the background image inside the unzipped
                    // directory; the stored path points at that image.
                    blePhoto.realmSet$path(unZipDir + File.separator + ext.bgFile);
                    // The stored md5 is taken from the extracted background image, not from the
                    // zip.
                    blePhoto.realmSet$md5(Md5Utils.md5OfPath(blePhoto.realmGet$path()));
                    blePhoto.realmSet$ext(content);

                    saveBlePhoto(blePhoto);

                    emitter.onNext(blePhoto);
                    emitter.onComplete();
                }));
    }

    /**
     * Downloads or reuses the bundle for fileMd5 plus styleId, extracts it into extDir, and saves
     * a row holding the server's md5 and the data.json text. The chain never ends in error:
     * onErrorReturn turns any failure into an empty FaceBlePhoto. A successful result with no body
     * also yields an empty FaceBlePhoto.
     */
    public static Observable<FaceBlePhoto> downloadBlePhotoInfo(final String fileMd5, final long styleId) {
        // extDir is computed once and shared by the download stage, the map stage and the error
        // handler.
        final File extDir = new File(FaceUtil.watchExtPath(fileMd5, styleId));
        return MaiApiRequests.fetchUserStyleDownloadUrl(fileMd5, styleId)
                .flatMap(result -> Observable.<String>create(emitter -> {
                    if (result.isSuccess()) {
                        if(result.resultBodyObject == null) {
                            // The empty string tells the map stage below that there is nothing to
                            // read or save.
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }
                        MaiWatchModel.StyleDownloadUrl urlBean = result.resultBodyObject;
                        // Here the zip is named from the server-reported md5, so the same content
                        // reuses the same cached file.
                        String zipPath = FaceUtil.zipPath(urlBean.fileMd5);
                        FaceBlePhoto oldFaceBlePhoto = findBlePhoto(fileMd5 + styleId);
                        // 如果md5没有改变
                        if (oldFaceBlePhoto != null && TextUtils.equals(oldFaceBlePhoto.realmGet$md5(), urlBean.fileMd5) && new File(zipPath).exists()) {
                            if (extDir.exists()) {
                                // extDir is cleared first so files from an older extraction do not
                                // remain next to the new ones.
                                if (FileUtil.deleteRecursively(extDir)) {
                                    FileUtil.ensureParentDir(extDir.getAbsolutePath());
                                }
                            } else {
                                FileUtil.ensureParentDir(extDir.getAbsolutePath());
                            }
                            FileUtil.unzipFile(zipPath, extDir.getAbsolutePath());
                            emitter.onNext(urlBean.fileMd5);
                            emitter.onComplete();
                        } else {
                            // Otherwise the cached zip and extracted directory are discarded and
                            // the bundle is downloaded again.
                            FileUtil.deleteFile(zipPath);
                            FileUtil.deleteRecursively(extDir);
                            HttpDownloader.download(urlBean.fileDownloadUrl, zipPath, new HttpDownloader.DownloadCallback() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onComplete() {
                                    // Extraction happens inside the completion callback, so the
                                    // server md5 is emitted only after the files are in extDir.
                                    FileUtil.unzipFile(zipPath, extDir.getAbsolutePath());
                                    emitter.onNext(urlBean.fileMd5);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    // A download failure becomes an error, which onErrorReturn
                                    // below converts into an empty record.
                                    emitter.onError(new RuntimeException("errorMsg error :" + errorMsg));
                                }
                            });
                        }
                    } else {
                        emitter.onError(new RuntimeException("getUserStyleDownloadUrl result error :" + result));
                    }
                }))
                .map(obj -> {
                    FaceBlePhoto blePhoto = new FaceBlePhoto();
                    if (!TextUtils.isEmpty(obj)) {
                        String content = FileUtil.readFileToString(new File(extDir, "data.json").getAbsolutePath());
                        if (content != null) {
                            blePhoto.realmSet$id(fileMd5 + styleId);
                            blePhoto.realmSet$md5(obj);
                            blePhoto.realmSet$ext(content);
                            saveBlePhoto(blePhoto);
                        }
                    }
                    return blePhoto;

                }).onErrorReturn(thr -> {
                    Logger.exception("downloadBlePhotoInfoV2", thr);
                    FileUtil.deleteRecursively(extDir);
                    FaceBlePhoto blePhoto = new FaceBlePhoto();
                    return blePhoto;
                });

    }


    /**
     * Returns a detached copy of the first row with this id, so it stays usable after the Realm is
     * closed, or null if none matches. Exceptions are not caught here.
     */
    public static FaceBlePhoto findBlePhoto(String id) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            RealmQuery<FaceBlePhoto> query = realm.where(FaceBlePhoto.class);
            query.equalTo("id", id);
            FaceBlePhoto one = query.findFirst();
            if (one != null) {
                return realm.copyFromRealm(one);
            }
        }
        return null;
    }

    /**
     * Inserts the record, or overwrites the row with the same primary key, in one transaction. Any
     * exception is logged with the id and returns false.
     */
    public static boolean saveBlePhoto(FaceBlePhoto faceBlePhoto) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(faceBlePhoto);
            realm.commitTransaction();
        } catch (Exception ex) {
            Logger.e("FaceRepo", "saveBlePhoto: id = " + faceBlePhoto.realmGet$id());
            return false;
        }
        return true;
    }

    public static Observable<MaiCommonResult<Object>> uploadBlePhoto(final String fileMd5, String photoPath, final long styleId, String newMd5, String aliStyleId) {
        // The zip is named from fileMd5 plus styleId, and that name is sent when asking for the
        // presigned URL.
        final File zipFile = new File(FaceUtil.zipPath(fileMd5 + styleId));
        // ".png" is appended to photoPath, so callers pass the path without an extension.
        final File photoFile = new File(photoPath + ".png");

        return MaiApiRequests.fetchStyleUploadPreSignedUrl(fileMd5, zipFile.getName(), styleId)
                .flatMap(result -> Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                            if (result.isSuccess() && result.resultBodyObject != null) {
                                FaceBlePhoto.Ext ext = new FaceBlePhoto.Ext();
                                ext.bgFile = photoFile.getName();
                                // aliStyleId is parsed with parseIntOrDefault using -1 as the
                                // default.
                                ext.styleId = StringUtils.parseIntOrDefault(aliStyleId, -1);
                                String content = new Gson().toJson(ext);
                                List<File> files = new ArrayList<>();
                                files.add(photoFile);
                                // The zip holds the single png plus a data.json naming it as
                                // bgFile.
                                if (zipFiles(files, zipFile, content)) {
                                    String preSignUrl = result.resultBodyObject;
                                    // Only after the PUT succeeds is the local row saved with the
                                    // caller's newMd5 and true emitted. Subscribers receive the
                                    // result of markStyleUploaded, not this boolean.
                                    if (uploadZip(preSignUrl, zipFile)) {
                                        FaceBlePhoto blePhoto = new FaceBlePhoto();
                                        blePhoto.realmSet$id(fileMd5 + styleId);
                                        blePhoto.realmSet$path(photoFile.getAbsolutePath());
                                        blePhoto.realmSet$md5(newMd5);
                                        blePhoto.realmSet$ext(content);
                                        saveBlePhoto(blePhoto);
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                        return;
                                    }
                                    // Every failing step here raises the same message, so the
                                    // message alone does not show which step failed.
                                    emitter.onError(new IllegalStateException("getStyleUploadPreSignedUrl error"));
                                } else {
                                    emitter.onError(new IllegalStateException("getStyleUploadPreSignedUrl error"));
                                }
                            } else {
                                emitter.onError(new IllegalStateException("getStyleUploadPreSignedUrl error"));
                            }
                        })
                        .flatMap(aBoolean -> MaiApiRequests.markStyleUploaded(fileMd5, styleId))
                );
    }


    /**
     * An entry whose crop path is already in the map is left as is, including its type. Only new
     * entries get type 11.
     */
    public void addPhoto(PhotoBean photoBean) {
        if (!photoMap.containsKey(photoBean.realmGet$cropPath())) {
            photoBean.type = 11;
            photoMap.put(photoBean.realmGet$cropPath(), photoBean);
        }
    }

    /**
     * Looks up the stored bean by crop path. If that bean reports isAdd, it is dropped from the
     * map; otherwise it stays with type 22. An unknown crop path does nothing.
     */
    public void removePhoto(PhotoBean photoBean) {
        PhotoBean changedBean = photoMap.get(photoBean.realmGet$cropPath());
        if (changedBean != null) {
            if (changedBean.isAdd()) {
                photoMap.remove(photoBean.realmGet$cropPath());
            } else {
                changedBean.type = 22;
            }
        }
    }

    /**
     * Builds a new map of the entries whose bean reports isChanged, in photoMap order. The beans
     * are the same objects held in photoMap.
     */
    public LinkedHashMap<String, PhotoBean> getChangedPhotos() {
        LinkedHashMap<String, PhotoBean> changedPhotos = new LinkedHashMap<>();
        Set<Map.Entry<String, PhotoBean>> entries = photoMap.entrySet();
        for (Map.Entry<String, PhotoBean> entry : entries) {
            if (entry.getValue().isChanged()) {
                changedPhotos.put(entry.getKey(), entry.getValue());
            }
        }
        return changedPhotos;
    }

    /*
     *
     *从数据库中得到的数据
     */
    public List<PhotoBean> queryPhotos(String nodeId) {
        // copyFromRealm detaches the rows so the returned list outlives realm.close(). This method
        // does not touch photoMap; callers pass the result to setPhotos.
        Realm realm = RealmDbHelper.createRealm();
        RealmQuery<PhotoBean> query = realm.where(PhotoBean.class);
        query.equalTo("nodeId", nodeId);
        List<PhotoBean> photoBeans = realm.copyFromRealm(query.findAll());
        realm.close();
        return photoBeans;
    }

    /**
     * A null list leaves the map unchanged; otherwise the map is replaced. If two beans share a
     * crop path, the later one wins, and loaded beans keep their existing type.
     */
    public void setPhotos(List<PhotoBean> photos) {
        if (photos != null) {
            photoMap.clear();
            for (PhotoBean b : photos) {
                photoMap.put(b.realmGet$cropPath(), b);
            }
        }
    }


    /**
     * Sets type 44 on the stored bean with the same crop path; a bean not in the map is not added.
     */
    public void markChanged(PhotoBean photoBean) {
        PhotoBean changedBean = photoMap.get(photoBean.realmGet$cropPath());
        if (changedBean != null) {
            changedBean.type = 44;
        }
    }

    /**
     * Requests the presigned URL on the io scheduler, then zips every background whose local file
     * exists, each with its own PhotoConfig entry in version 1 data.json. For example, three
     * backgrounds with one missing file give a zip of two images and two configs. Emits false if
     * any step before markStyleUploaded fails; an IOException thrown by uploadZip reaches the
     * subscriber as an error.
     */
    public Observable<Boolean> uploadPhotoConfigs(String fileMd5, long styleId, List<WatchFaceInfo.WatchFaceBackground> backgrounds) {
        final File zipFile = new File(FaceUtil.zipPath(fileMd5 + styleId));
        return MaiApiRequests.fetchStyleUploadPreSignedUrl(fileMd5, zipFile.getName(), styleId)
                .subscribeOn(Schedulers.io())
                .flatMap(resp -> {
                    if (resp.isSuccess() && resp.resultBodyObject != null) {
                        FaceBlePhoto.Ext photoConfig = new FaceBlePhoto.Ext();
                        photoConfig.version = 1;
                        photoConfig.photoConfigs = new ArrayList<>();
                        List<File> files = new ArrayList<>();
                        for (WatchFaceInfo.WatchFaceBackground background : backgrounds) {
                            File f = new File(background.localPath);
                            if (f.exists()) {
                                files.add(f);
                                FaceBlePhoto.PhotoConfig config = new FaceBlePhoto.PhotoConfig();
                                config.bgFile = f.getName();
                                photoConfig.photoConfigs.add(config);
                            }
                        }
                        String content = new Gson().toJson(photoConfig);
                        // Any zip left from an earlier upload with the same name is deleted before
                        // the new one is written.
                        FileUtil.deleteRecursively(zipFile);
                        if (zipFiles(files, zipFile, content) && uploadZip(resp.resultBodyObject, zipFile)) {
                            return MaiApiRequests.markStyleUploaded(fileMd5, styleId)
                                    .map(r -> {
                                        if (r.isSuccess()) {
                                            FaceBlePhoto blePhoto = new FaceBlePhoto();
                                            blePhoto.realmSet$id(fileMd5 + styleId);
                                            // The stored md5 is the zip's; downloadBlePhotoInfo
                                            // later compares the stored md5 with the server's to
                                            // decide whether the cached zip can be reused.
                                            blePhoto.realmSet$md5(Md5Utils.md5OfFile(zipFile));
                                            blePhoto.realmSet$ext(content);
                                            saveBlePhoto(blePhoto);
                                        }

                                        // The row is saved only when markStyleUploaded succeeds,
                                        // and that success is what subscribers receive.
                                        return r.isSuccess();
                                    });
                        }
                    }
                    // Reached when the presigned URL is missing, zipping fails or the upload
                    // returns false.
                    return Observable.just(Boolean.FALSE);
                });
    }
}
