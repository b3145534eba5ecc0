/*
 * Finds the data files the server lists for a time range, downloads the ones missing locally and
 * stores them in the local database. Static factories pick a concrete task from type codes.
 * queryAndUpload asks queryPage for pages of file entries, and mergeItemChecks runs processItem on
 * each entry. processItem accepts an entry that isExist reports as present, or else fetches it
 * with downloadAndDecrypt and hands the text to saveContent. Subclasses supply the existence
 * check, the paged query, the storage step and the raw upload.
 */
package app.fitness.sync2;

import android.util.Base64;

import app.util.AppInfo;

import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.midrive.download.DownloadUtils;
import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang.NotImplementedException;

/**
 * 查询服务器上的数据文件，将本地缺失的下载并存入本地数据库
 */

public abstract class RangeRequest {
    /**
     * Page size sent with each query; nextPage also treats a page with at least this many entries
     * as possibly followed by more.
     */
    protected static final int QUERY_PAGE_SIZE = 10;
    /**
     * Set by the uploader constructors, or by createFile for type 0; SportDataUploader queries and
     * stores with it.
     */
    protected String deviceId;
    protected int sportType;
    protected int fileVersion;
    protected int fileFormat;
    /**
     * SportDataUploader fills this from its sport model and sends it with its paged query.
     */
    protected int dataType;

    /**
     * Picks a task class from the first DataId check that matches, tested in the order written,
     * each called with 0 as its first argument. When none matches, debug builds throw
     * NotImplementedException and other builds fall back to RawDataSyncTask.
     */
    public static RangeRequest createUploader(Integer dataType, Integer fileType) {
        if (DataId.isUnknownType(0, dataType, fileType)) {
            return new DailyActivitySyncTask();
        } else if (DataId.isSummaryType(0, dataType, fileType)) {
            return new EmptySyncTask();
        } else if (DataId.isHeartRateType(0, dataType, fileType)) {
            return new DailyReportSyncTask();
        } else if (DataId.isStepType(0, dataType, fileType)) {
            return new IdleSyncTask();
        } else if (DataId.isCalorieType(0, dataType, fileType)) {
            return new DailySleepSyncTask();
        } else if (DataId.isDistanceType(0, dataType, fileType)) {
            return new DailyInspectionSyncTask();
        } else if (DataId.isSleepType(0, dataType, fileType)) {
            return new RawDataSyncTask();
        } else {
            if (AppInfo.isDebugBuild()) {
                throw new NotImplementedException("createDailyFile not implement");
            } else {
                return new RawDataSyncTask();
            }
        }
    }

    public static RangeRequest createFile(String deviceId, Integer type, Integer subType, Integer fileType) {
        // type is an Integer compared after unboxing, so a null type throws NullPointerException.
        // Type 0 goes through createUploader and then gets deviceId set here; type 1 builds a
        // sport uploader that takes deviceId in its constructor.
        if (type == 0) {
            RangeRequest rangeRequest = RangeRequest.createUploader(subType, fileType);
            rangeRequest.deviceId = deviceId;
            return rangeRequest;
        } else if (type == 1) {
            return createFileForSubType(deviceId, subType, fileType);
        } else {
            if (AppInfo.isDebugBuild()) {
                throw new NotImplementedException("createFile not implement");
            } else {
                return new RawDataSyncTask();
            }
        }
    }

    public static RangeRequest createShadowFile(Integer dataType, Integer sportType) {
        // Both arguments are unboxed, so a null throws NullPointerException. With sportType 10000,
        // dataType 4 gets HrmShadowUploader and any other dataType gets the generic
        // MeasureShadowSyncTask.
        if (sportType == 10000) {
            if (dataType == 4)
                return new HrmShadowUploader(dataType);
            return new MeasureShadowSyncTask(dataType);
        } else {
            if (AppInfo.isDebugBuild()) {
                throw new NotImplementedException("createShadowFile not implement");
            } else {
                return new RawDataSyncTask();
            }
        }
    }

    public static RangeRequest createFileForSubType( String deviceId,Integer sportType, Integer fileType) {
        // A null fileType yields the generic SportDataUploader, which routes each entry by its own
        // summarySubType. fileTypes 0 to 4 give the record, report, GPS, sport sync and
        // description uploaders, the same mapping SportDataUploader uses for summarySubType.
        if (fileType == null) {
            return new SportDataUploader( deviceId,sportType);
        }
        if (2 == fileType) {
            return new GpsUploader( deviceId,sportType);
        } else if (fileType == 0) {
            return new RecordUploader( deviceId,sportType);
        } else if (1 == fileType) {
            return new ReportUploader( deviceId,sportType);
        } else if (3 == fileType) {
            return new SportSyncTask( deviceId,sportType);
        } else if (4 == fileType) {
            return new DescriptionUploader( deviceId,sportType);
        } else {
            if (AppInfo.isDebugBuild()) {
                throw new NotImplementedException("createDailyFile not implement");
            } else {
                return new RawDataSyncTask();
            }
        }
    }

    public Observable<Boolean> queryAndUpload(final long startTime, final long endTime) {
        // Emits one Boolean for each page that queryPage emits: true when at least one entry on
        // that page is already stored locally, or was downloaded and saved.
        return queryPage(startTime, endTime, null).flatMap(data -> mergeItemChecks(data));
    }

    private Observable<Boolean> mergeItemChecks(MaiCommonResult<UploadModel.GetWatchDataAddrResponse> data) {
        // A failed result, a missing body, or a null or empty file list yields false without
        // touching any entry.
        if (data != null && data.isSuccess() && data.resultBodyObject != null&&data.resultBodyObject.fileList != null&&data.resultBodyObject.fileList.size() > 0) {
            List<Observable<Boolean>> items = new ArrayList<>();
            for (UploadModel.WatchDataAddrItem watchDataAddrItem : data.resultBodyObject.fileList) {
                items.add(processItem(watchDataAddrItem));
            }
            // zip waits for one value from each entry's Observable and then returns true if any
            // value is true, so results false, true, false give true; an error in any entry fails
            // the whole page.
            return Observable.zip(items, objects -> {
                if (objects.length > 0) {
                    for (Object item : objects) {
                        if (item instanceof Boolean){
                            Boolean addOnSuccess = (Boolean) item;
                            if (addOnSuccess) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            });
        }
        return Observable.just(false);
    }

    /**
     * 查询每一个Item本地是否存在，如果不存在就下载到本地数据库
     *
     * @param addrItem
     */
    private Observable<Boolean> processItem(UploadModel.WatchDataAddrItem addrItem) {
        // isExist runs as soon as processItem is called, on the caller's thread, because just()
        // takes a value that is already computed; subscribeOn moves only the emission and the
        // download that follows onto the io scheduler.
        return Observable.just(isExist(addrItem))
                .subscribeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        //服务器和手机都存在，直接返回true
                        return Observable.just(true);
                    } else {
                        //手机不存在，需要从服务器同步下来
                        return downloadItem(addrItem);
                    }
                });
    }

    private Observable<Boolean> downloadItem(final UploadModel.WatchDataAddrItem listBean) {
        // The download result reaches saveContent whether or not the download succeeded; a failed
        // download arrives with code -1.
        return downloadAsync(listBean.addr, listBean.isEncrypted(), listBean.encryptedKey).flatMap(data -> saveContent(listBean, data));
    }

    /**
     * Returns true when the entry is already stored locally, so processItem skips downloading it.
     */
    protected abstract boolean isExist(UploadModel.WatchDataAddrItem listBean);

    protected abstract Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(final long startTime, long endTime,
                                                                                                   final Long pageStartTS);

    /**
     * A full page of QUERY_PAGE_SIZE may have more behind it: the next query starts from the endTs
     * of the last entry with a nonzero endTs (endTs 0 cannot serve as a cursor). A page with no
     * such entry, or a failed, missing or shorter list, ends paging.
     */
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> nextPage(long startTime, long endTime,
                                                                                          MaiCommonResult<UploadModel.GetWatchDataAddrResponse> result) {
        if (result.isSuccess() && result.resultBodyObject != null && result.resultBodyObject.fileList != null
                && result.resultBodyObject.fileList.size() >= QUERY_PAGE_SIZE) {
            List<UploadModel.WatchDataAddrItem> fileList = result.resultBodyObject.fileList;
            // Searches backwards so the cursor is the last usable endTs. With ten entries where
            // the last has endTs 0 and the ninth has 5000, the next query starts from 5000, and
            // this page is emitted before that one.
            for (int i = fileList.size() - 1; i >= 0; i--) {
                if (fileList.get(i).endTs != 0) {
                    return Observable.just(result).concatWith(queryPage(startTime, endTime, fileList.get(i).endTs));
                }
            }
        }
        return Observable.just(result);
    }

    /**
     * 存入数据库
     *
     * @return 返回是否处理成功
     */
    protected abstract Observable<Boolean> saveContent(UploadModel.WatchDataAddrItem listBean, CommonResult<String> data);

    public abstract Observable<Boolean> uploadRawData(DataId sossData, byte[] rawData);

    public static Observable<CommonResult<String>> downloadAsync(final String url, final boolean isEncrytped, final String encryptKey) {
        // Wraps the blocking download so it runs on the io scheduler. downloadAndDecrypt catches
        // exceptions itself, so failures reach subscribers as a result with code -1 rather than
        // through onError.
        return Observable.<CommonResult<String>>create(emitter -> {
            // A subscriber that has already disposed gets nothing, and the download never starts.
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(downloadAndDecrypt(url, isEncrytped, encryptKey));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches url with a blocking GET, decrypts the whole body with AES when isEncrypted is set,
     * then gunzips it and decodes the bytes as UTF-8. The result carries code 0 and the text only
     * when every step succeeds; a failed HTTP status, a null body or any exception leaves code -1.
     */
    public static CommonResult<String> downloadAndDecrypt(String url, boolean isEncrypted, String encryptedKey) {
        long startTS = System.currentTimeMillis();
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        CommonResult<String> strCommonResult = new CommonResult<>();
        // Starts as failed, so every early return or caught exception reports code -1.
        strCommonResult.code = -1;
        InputStream is = null;
        ByteArrayOutputStream byteArrayOutputStream = null, decompressOutput = null;
        GZIPInputStream gzipInputStream = null;
        try {
            Response response = call.execute();
            FitnessLogger.logInfo("FitnessFile", "download code: " + response.code() + ", msg: " + response.message() + ", usage: " + (System.currentTimeMillis() - startTS));
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return strCommonResult;
                }
                is = responseBody.byteStream();
                // The cipher needs the whole ciphertext, so the body is buffered fully in memory
                // before doFinal, and the decrypted bytes replace the stream that the gunzip step
                // reads.
                if (isEncrypted) {
                    byte[] buf = new byte[1024];
                    int in_len = 0;
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    while ((in_len = is.read(buf)) != -1) {
                        byteArrayOutputStream.write(buf, 0, in_len);
                    }
                    Cipher cipher = Cipher.getInstance("AES");
                    // The key arrives as Base64 text without line wraps or padding; the decoded
                    // bytes are used directly as the AES key.
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(encryptedKey, Base64.NO_WRAP | Base64.NO_PADDING), "AES"));
                    is = new ByteArrayInputStream(cipher.doFinal(byteArrayOutputStream.toByteArray()));
                }
                // Content is treated as gzip whether or not it was encrypted; a body that is not
                // gzip throws here and leaves code -1.
                gzipInputStream = new GZIPInputStream(is);
                decompressOutput = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n = 0;
                while ((n = gzipInputStream.read(buf)) != -1) {
                    decompressOutput.write(buf, 0, n);
                }
                strCommonResult.code = 0;
                strCommonResult.result = decompressOutput.toString("UTF-8");
            } else {
                response.close();
            }
        } catch (Exception e) {
            FitnessLogger.logDebugWithThrowable("FitnessFile", "download", e);
        } finally {
            DownloadUtils.closeQuietly(is);
            DownloadUtils.closeQuietly(byteArrayOutputStream);
            DownloadUtils.closeQuietly(decompressOutput);
            DownloadUtils.closeQuietly(gzipInputStream);
        }
        return strCommonResult;
    }
}
