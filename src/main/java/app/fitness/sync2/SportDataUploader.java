/*
 * Pages the server's file list for one device and sport data type, saves each downloaded entry,
 * and uploads raw watch files. Entries are routed by summarySubType to the record, report, GPS,
 * sport sync or description uploader, both for the existence check and for saving. That lets one
 * generic instance handle a mixed list, while the subclasses override isExist and saveRawData with
 * their own tables.
 */
package app.fitness.sync2;

import android.text.TextUtils;

import lib.codec.ByteCodec;
import log.Logger;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.Observable;

public class SportDataUploader extends RangeRequest {
    /**
     * Sport model built from the sport code in the constructor; it supplies the sport type used
     * for routing and storage, and the dataType sent with queries.
     */
    protected SummaryBase sportData;

    /**
     * sportType is a primitive int, so a subclass passing a null Integer throws
     * NullPointerException on unboxing.
     */
    public SportDataUploader(String deviceId, int sportType) {
        this.deviceId = deviceId;
        sportData = SportModelFactory.createForModelCode(sportType);
        this.dataType = sportData.getLabelRes();
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem listBean) {
        RangeRequest rangeRequest = null;
        // A new routing instance is built for each call. A summarySubType outside 0 to 4 reports
        // not present, so such an entry is downloaded every time.
        switch (listBean.summarySubType) {
            case 0:
                rangeRequest = new RecordUploader(deviceId, sportData.getSportType());
                break;
            case 1:
                rangeRequest = new ReportUploader(deviceId, sportData.getSportType());
                break;
            case 2:
                rangeRequest = new GpsUploader(deviceId, sportData.getSportType());
                break;
            case 3:
                rangeRequest = new SportSyncTask(deviceId, sportData.getSportType());
                break;
            case 4:
                rangeRequest = new DescriptionUploader(deviceId, sportData.getSportType());
                break;
        }
        if (rangeRequest != null)
            return rangeRequest.isExist(listBean);
        return false;
    }

    @Override
    protected Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> queryPage(final long startTime,
                                                                                          final long endTime, final Long pageStartTS) {
        // The request carries endTime, the page size and the cursor; startTime is passed on only
        // to nextPage.
        return MaiApiRequests.fetchSportDataAddrForTime(deviceId, dataType, endTime, QUERY_PAGE_SIZE, pageStartTS)
                .concatMap(result -> nextPage(startTime, endTime, result));
    }

    @Override
    protected Observable<Boolean> saveContent(final UploadModel.WatchDataAddrItem listBean,
                                              final CommonResult<String> data) {
        // Runs on whichever thread subscribes, which in the download flow is the io thread of
        // downloadAsync. It emits saveRawData's Boolean once and completes, logging start and end
        // in seconds (milliseconds divided by 1000).
        return Observable.create(emitter -> {
            long startTS = System.currentTimeMillis();
            boolean isSuccess = saveRawData(listBean, data.result);
            Logger.log("FitnessFile", "save watchDataAddrItem: watchDataAddrItem.dataType1 " + listBean.dataType1 + "watchDataAddrItem.dataType2 " + listBean.dataType2 + "watchDataAddrItem.dataType3 " + listBean.dataType3 + " startTs:" + listBean.startTs/1000 + " endTs:" + listBean.endTs/1000 + " usage:" + (System.currentTimeMillis() - startTS));
            emitter.onNext(isSuccess);
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Boolean> uploadRawData(DataId dataId, byte[] data) {
        // Builds the request from the DataId: dst and timeZone form the time offset, and dataType,
        // subType and fileType become dataType1, dataType2 and dataType3. The bytes are encoded
        // with ByteCodec before sending.
        UploadModel.WatchDataTimeOffset timeOffset = new UploadModel.WatchDataTimeOffset(dataId.dst, dataId.timeZone);
        UploadModel.WatchDataUploadWithoutContext watchDataUploadRequest = new UploadModel.WatchDataUploadWithoutContext(deviceId, timeOffset);
        watchDataUploadRequest.startTs = dataId.timeStamp;
        watchDataUploadRequest.rawData = ByteCodec.encode(data);
        watchDataUploadRequest.rawDataVersion = dataId.version;
        watchDataUploadRequest.dataType1 = dataId.dataType;
        watchDataUploadRequest.dataType2 = dataId.subType;
        watchDataUploadRequest.dataType3 = dataId.fileType;
        return MaiApiRequests.uploadWatchData(watchDataUploadRequest);
    }

    /**
     * 存入数据库
     *
     * @return 返回是否处理成功
     */
    protected boolean saveRawData(UploadModel.WatchDataAddrItem listBean, String content) {
        Logger.log("FitnessFile", "saveSportWatchRowDataToDB::: " + content);
        // Null or empty content returns false and stores nothing.
        if (TextUtils.isEmpty(content)) return false;
        SportDataUploader rangeRequest = null;
        // Same routing as isExist: summarySubType 2, for example, hands the content to
        // GpsUploader, which writes it with SportGpsRM.updateSportGps.
        switch (listBean.summarySubType) {
            case 0:
                rangeRequest = new RecordUploader(deviceId, sportData.getSportType());
                break;
            case 1:
                rangeRequest = new ReportUploader(deviceId, sportData.getSportType());
                break;
            case 2:
                rangeRequest = new GpsUploader(deviceId, sportData.getSportType());
                break;
            case 3:
                rangeRequest = new SportSyncTask(deviceId, sportData.getSportType());
                break;
            case 4:
                rangeRequest = new DescriptionUploader(deviceId, sportData.getSportType());
                break;
        }
        if (rangeRequest != null)
            return rangeRequest.saveRawData(listBean, content);
        // A summarySubType that matches no case stores nothing but still reports success.
        return true;
    }
}
