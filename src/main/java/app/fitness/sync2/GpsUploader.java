/*
 * Stores downloaded GPS tracks for one device and sport through SportGpsRM and turns a stored
 * track back into an object, with the stored row's type choosing the class its JSON is parsed
 * into.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.SportGpsRM;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.getter.sport.data.GpsData;
import com.mibetro.sport.fitness.getter.sport.data.SportResultWrapper;
import com.google.gson.Gson;

import java.util.List;

public class GpsUploader extends SportDataUploader {

    public GpsUploader(String deviceId, Integer subType) {
        super(deviceId, subType);
    }

    public void addGps(String deviceId, List<Object> list, long endTS) {
        SportGpsRM model = SportGpsRM.querySportGps(deviceId,sportData.getSportType(), endTS);
        if (model != null) {
            Gson gson = new Gson();
            // Rows of type 17 hold a SportResultWrapper and every other type is parsed as GpsData,
            // so a new track layout needs its own branch here.
            if (model.realmGet$type() == 17) {
                SportResultWrapper wrapper = gson.fromJson(model.realmGet$value(), SportResultWrapper.class);
                list.add(wrapper);
            } else {
                GpsData gpsData = gson.fromJson(model.realmGet$value(), GpsData.class);
                list.add(gpsData);
            }
        }
    }

    @Override
    protected boolean saveRawData(UploadModel.WatchDataAddrItem listBean, String gps) {
        SportGpsRM.updateSportGps(listBean.deviceId,sportData.getSportType(), listBean.startTs,listBean.endTs, gps);
        return true;
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem listBean) {
        // An entry counts as present when a row exists for its device, dataType2 and startTs; a
        // true result makes processItem skip the download.
        return SportGpsRM.isSportGpsExist(listBean.deviceId, listBean.dataType2,listBean.startTs);
    }
}
