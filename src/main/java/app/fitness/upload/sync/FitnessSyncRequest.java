/*
 * Forwards fitness uploads to a RangeRequest built from the device id and the record's dataType,
 * subType and fileType, and returns its Boolean result.
 */
package app.fitness.upload.sync;

import app.sport.lib.fitness.data.RangeRequest;

import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.Observable;

public class FitnessSyncRequest {

    public static void prepareSync(String deviceId) {
    }

    public static Observable<Boolean> syncFitnessData(String deviceId, final DataId dataId, byte[] content) {
        return RangeRequest.create(deviceId, dataId.dataType, dataId.subType, dataId.fileType).upload(dataId, content);
    }
}
