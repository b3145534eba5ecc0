/*
 * Stores and reads back per-workout description data for one device and sport, reusing the
 * download flow of SportDataUploader. Downloaded text is saved through SportDescriptionRM under
 * device, sport type and time range. addDescription later parses the stored JSON into PaceStats.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.SportDescriptionRM;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.getter.sport.data.PaceStats;
import com.google.gson.Gson;

import java.util.List;

public class DescriptionUploader extends SportDataUploader {

    public DescriptionUploader(String deviceId, Integer subType) {
        super(deviceId, subType);
    }

    /**
     * Adds at most one PaceStats to list, parsed from the description stored for this sport type
     * that matches endTS; when no row is found, nothing is added.
     */
    public void addDescription(String deviceId, List<Object> list, long endTS) {
        SportDescriptionRM model = SportDescriptionRM.querySportDescription(deviceId,sportData.getSportType(), endTS);
        if (model != null) {
            Gson gson = new Gson();
            PaceStats stats = gson.fromJson(model.realmGet$value(), PaceStats.class);
            list.add(stats);
        }
    }

    @Override
    protected boolean saveRawData(UploadModel.WatchDataAddrItem listBean, String sportDescription) {
        SportDescriptionRM.updateSportDescription(listBean.deviceId,sportData.getSportType(), listBean.startTs,listBean.endTs, sportDescription);
        return true;
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem listBean) {
        return SportDescriptionRM.isSportDescriptionExist(listBean.deviceId, listBean.dataType2,listBean.startTs);
    }
}
