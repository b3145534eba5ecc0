/*
 * Sync task that ignores every downloaded result and sends raw data directly through
 * uploadWatchData rather than the base class's prepareUploadWatchData.
 */
package app.fitness.sync2;

import app.fitness.api.MaiApiRequests;
import lib.codec.ByteCodec;

import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.Observable;

public class RawDataSyncTask extends DataSyncTask {

    @Override
    protected void saveResult(String result) {
        // Do nothing
    }

    @Override
    public Observable<Boolean> uploadRawData(DataId dataId, byte[] data) {
        // Builds the same entity as the base method: an offset from the DataId's DST and time
        // zone, start and end timestamps, encoded bytes, version and the three type fields.
        UploadModel.WatchDataTimeOffset offset = new UploadModel.WatchDataTimeOffset(dataId.dst, dataId.timeZone);
        UploadModel.WatchDataUploadWithContext entity = new UploadModel.WatchDataUploadWithContext(deviceId, offset);
        entity.startTs = dataId.timeStamp;
        entity.endTs = dataId.endTimeStamp;
        entity.rawData = ByteCodec.encode(data);
        entity.rawDataVersion = dataId.version;
        entity.dataType1 = dataId.dataType;
        entity.dataType2 = dataId.subType;
        entity.dataType3 = dataId.fileType;
        return
                MaiApiRequests
                        .uploadWatchData(entity);
    }
}
