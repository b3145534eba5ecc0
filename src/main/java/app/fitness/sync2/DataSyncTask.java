/*
 * Base for tasks that page through lists of watch-data addresses and persist the content of each
 * item. queryPage fetches pages filtered by dataType, fileVersion and fileFormat and feeds each
 * response through nextPage. isExist checks for a file record under the item's URL MD5.
 * saveContent records that MD5 on the IO scheduler, then hands the string to the subclass's
 * saveResult. uploadRawData packs a DataId and its bytes into an upload entity.
 */
package app.fitness.sync2;

import android.text.TextUtils;

import app.fitness.api.MaiApiRequests;
import lib.codec.ByteCodec;
import log.Logger;

import com.mibetro.sport.common.db.table.fitness.DailyFileRecordRM;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public abstract class DataSyncTask extends RangeRequest {

    public DataSyncTask() {
        // dataType is fixed at 0 for tasks built through this constructor and is the first filter
        // passed to fetchWatchDataAddrByType.
        dataType = 0;
    }

    /**
     * Unless the subscriber has already disposed, this emits exactly one value and then completes:
     * true after a successful, non-empty result is recorded and saved, false otherwise. An
     * exception thrown by saveResult escapes to Observable.create, which signals it as an error.
     */
    private void saveRowDataToDb(CommonResult<String> result, UploadModel.WatchDataAddrItem item, ObservableEmitter<Boolean> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }
        if (result.isSuccess() && !TextUtils.isEmpty(result.result)) {
            Logger.log("FitnessFile", "saveWatchRowDataToDB: " + result.result);
            // The MD5 record is written before saveResult runs, so a parse failure inside
            // saveResult still leaves isExist reporting the item as present.
            DailyFileRecordRM.updateDailyFileRecord(item.getUrlMd5());
            saveResult(result.result);
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
        emitter.onComplete();
    }

    protected abstract void saveResult(String result);

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem item) {
        return DailyFileRecordRM.hasDailyFileRecord(item.getUrlMd5());
    }

    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(long dstStartTs, long dstEndTs, Long startCursor) {
        // Page size 10 must match QUERY_PAGE_SIZE, the full-page test in nextPage.
        return
                MaiApiRequests.fetchWatchDataAddrByType(dataType, fileVersion, fileFormat, dstStartTs, dstEndTs, 10, startCursor)
                        .concatMap(result -> nextPage(dstStartTs, dstEndTs, result));
    }

    @Override
    protected Observable<Boolean> saveContent(UploadModel.WatchDataAddrItem item, CommonResult<String> result) {
        // The database writes run on the IO scheduler, off the subscriber's thread.
        return Observable.<Boolean>create( e -> saveRowDataToDb(result, item, e))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> uploadRawData(DataId dataId, byte[] data) {
        UploadModel.WatchDataTimeOffset offset = new UploadModel.WatchDataTimeOffset(dataId.dst, dataId.timeZone);
        UploadModel.WatchDataUploadWithContext entity = new UploadModel.WatchDataUploadWithContext(deviceId, offset);
        entity.startTs = dataId.timeStamp;
        entity.endTs = dataId.endTimeStamp;
        // The raw bytes are encoded to text by ByteCodec. The DataId type, subtype and file type
        // fields map to dataType1, dataType2 and dataType3.
        entity.rawData = ByteCodec.encode(data);
        entity.rawDataVersion = dataId.version;
        entity.dataType1 = dataId.dataType;
        entity.dataType2 = dataId.subType;
        entity.dataType3 = dataId.fileType;
        // This base version goes through prepareUploadWatchData, while RawDataSyncTask overrides
        // it to call uploadWatchData.
        return
                MaiApiRequests
                        .prepareUploadWatchData(entity);
    }
}
