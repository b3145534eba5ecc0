/*
 * Configures the shared sync flow with file version 4 and format 0. Each result string is parsed
 * with Gson into DailyInspectionData and stored through DailyInspectionRM.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.DailyInspectionRM;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.google.gson.Gson;

public class DailyInspectionSyncTask extends DataSyncTask {

    public DailyInspectionSyncTask() {
        fileVersion = 4;
        fileFormat = 0;
    }

    @Override
    protected void saveResult(String result) {
        DailyModel.DailyInspectionData model = (new Gson()).fromJson(result, DailyModel.DailyInspectionData.class);
        DailyInspectionRM.updateDailyInspection(model);
    }
}
