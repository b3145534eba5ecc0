package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.SportSampleRecordRM;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.getter.sport.data.SportSamples;
import com.mibetro.sport.fitness.getter.sport.data.SportSeriesData;
import com.google.gson.Gson;

import java.util.List;

public class SportSyncTask extends SportDataUploader {

    public SportSyncTask(String deviceId, Integer sportType) {
        super(deviceId, sportType);
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem item) {
        // A sample counts as present by device, dataType2 and start timestamp.
        return SportSampleRecordRM.isSportSampleRecordExist(item.deviceId, item.dataType2, item.startTs);
    }

    @Override
    protected boolean saveRawData(UploadModel.WatchDataAddrItem item, String result) {
        // Saved under the item's type, as isExist looks it up; this override always reports success.
        SportSampleRecordRM.updateSportSampleRecord(item.deviceId, item.dataType2, item.startTs, item.endTs, result);
        return true;
    }

    /**
     * Appends at most one parsed record: type 17 parses as SportSeriesData, any other type as
     * SportSamples. Nothing is added when no row matches device, type and timestamp.
     */
    public void addSportRecord(String deviceId, List<Object> records, long timestamp) {
        SportSampleRecordRM sportSampleRecordRM = SportSampleRecordRM.querySportSampleRecord(deviceId, sportData.getSportType(), timestamp);
        if (sportSampleRecordRM != null) {
            if (sportSampleRecordRM.realmGet$type() == 17) {
                records.add((new Gson()).fromJson(sportSampleRecordRM.realmGet$value(), SportSeriesData.class));
            } else {
                records.add((new Gson()).fromJson(sportSampleRecordRM.realmGet$value(), SportSamples.class));
            }
        }
    }
}
