/*
 * Stores downloaded workout records for one device and sport through SportRecordRM and rebuilds a
 * stored record as a typed object. The download path comes from SportDataUploader. This class
 * supplies the storage, the existence check keyed by device, dataType2 and startTs, and the
 * mapping from type to class used when reading a record back.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.SportRecordRM;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.getter.sport.data.record.SimpleSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.GroupSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.KmLapSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.ElevationSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.RunningSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.SwimmingSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.JumpGroupRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.RowingSportRecord;
import com.mibetro.sport.fitness.getter.sport.data.record.SportRecordBundle;
import com.google.gson.Gson;

import java.util.List;

public class RecordUploader extends SportDataUploader {

    public RecordUploader(String deviceId, Integer subType) {
        super(deviceId, subType);
    }

    /**
     * Adds at most one parsed record to list: the row stored for this sport type that matches
     * endTS. When no row is found, nothing is added.
     */
    public void addRecord(String deviceId, List<Object> list, long endTS) {
        SportRecordRM model = SportRecordRM.querySportRecord(deviceId, sportData.getSportType(), endTS);
        if (model != null) {
            Gson gson = new Gson();
            Object record;
            // The stored row's type selects the class its JSON is parsed into, and several types
            // share a class: 9 and 10 both give SwimmingSportRecord, and 1, 2, 4, 5 and 15 give
            // RunningSportRecord. A type without a case, such as 7, falls to SimpleSportRecord,
            // and Gson drops JSON fields that class lacks, so a new record layout needs its own
            // case.
            switch (model.realmGet$type()) {
                case 16:
                    record = gson.fromJson(model.realmGet$value(), GroupSportRecord.class);
                    break;
                case 17:
                    record = gson.fromJson(model.realmGet$value(), SportRecordBundle.class);
                    break;
                case 9:
                case 10:
                    record = gson.fromJson(model.realmGet$value(), SwimmingSportRecord.class);
                    break;
                case 3:
                    record = gson.fromJson(model.realmGet$value(), KmLapSportRecord.class);
                    break;
                case 14:
                    record = gson.fromJson(model.realmGet$value(), JumpGroupRecord.class);
                    break;
                case 15:
                case 1:
                case 2:
                case 4:
                case 5:
                    record = gson.fromJson(model.realmGet$value(), RunningSportRecord.class);
                    break;
                case 6:
                    record = gson.fromJson(model.realmGet$value(), ElevationSportRecord.class);
                    break;
                case 13:
                    record = gson.fromJson(model.realmGet$value(), RowingSportRecord.class);
                    break;
                default:
                    record = gson.fromJson(model.realmGet$value(), SimpleSportRecord.class);
                    break;
            }
            list.add(record);
        }
    }


    @Override
    protected boolean saveRawData(UploadModel.WatchDataAddrItem listBean, String sportRecordsStr) {
        SportRecordRM.updateSportRecord(listBean.deviceId,sportData.getSportType(), listBean.startTs, listBean.endTs, sportRecordsStr);
        return true;
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem listBean) {
        // An entry counts as present when a row exists for its device, dataType2 and startTs;
        // processItem then skips the download.
        return SportRecordRM.isSportRecordExist(listBean.deviceId, listBean.dataType2, listBean.startTs);
    }
}
