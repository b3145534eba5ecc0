package app.sport.lib.fitness.data;

import com.xiaomi.wear.common.fitness.data.DataId;

import io.reactivex.Observable;

/**
 * A fitness data request over a time range: picks the sync task for the data kind
 * ({@link app.fitness.sync2.RangeRequest}), which queries the server's data files in the range
 * and downloads the ones missing locally into the database, or uploads raw data from the watch.
 * The range observables emit true once any file was stored or already present.
 */
public class RangeRequest {
    private final app.fitness.sync2.RangeRequest task;

    private RangeRequest(app.fitness.sync2.RangeRequest task) {
        this.task = task;
    }

    /** The task for a watch data file: type 0 daily data, 1 sport data by sub type and file type. */
    public static RangeRequest create(String deviceId, Integer type, Integer subType, Integer fileType) {
        return new RangeRequest(app.fitness.sync2.RangeRequest.createFile(deviceId, type, subType, fileType));
    }

    /** The task for a measurement shadow (heart rate, stress, SpO2, ...) of dataType. */
    public static RangeRequest create(Integer dataType, Integer sportType) {
        return new RangeRequest(app.fitness.sync2.RangeRequest.createShadowFile(dataType, sportType));
    }

    /** A measurement shadow (sportType 10000), else the daily file of that type and file type. */
    public static RangeRequest of(Integer dataType, Integer sportType) {
        return sportType == 10000 ? create(dataType, sportType) : create(null, 0, dataType, sportType);
    }

    public static RangeRequest ofType(Integer dataType, Integer sportType) {
        return create(dataType, sportType);
    }

    /** The task for one sport's files of a device; a null fileType takes all of them. */
    public static RangeRequest ofTag(String deviceId, Integer sportType, Integer fileType) {
        return new RangeRequest(app.fitness.sync2.RangeRequest.createFileForSubType(deviceId, sportType, fileType));
    }

    public Observable<Boolean> range(long startTime, long endTime) {
        return task.queryAndUpload(startTime, endTime);
    }

    public Observable<Boolean> query(long startTime, long endTime) {
        return range(startTime, endTime);
    }

    public Observable<Boolean> between(long startTime, long endTime) {
        return range(startTime, endTime);
    }

    public Observable<Boolean> upload(DataId dataId, byte[] content) {
        return task.uploadRawData(dataId, content);
    }
}
