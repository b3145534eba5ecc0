/*
 * Sync task for daily activity records, with file version and format both 0. Each result string it
 * is handed is parsed with Gson into a DailyActivityRecordResult and written through
 * DailyActivityRecordRM.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.DailyActivityRecordRM;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.google.gson.Gson;

public class DailyActivitySyncTask extends DataSyncTask {

    public DailyActivitySyncTask() {
        fileVersion = 0;
        fileFormat = 0;
    }


    @Override
    protected void saveResult(String result) {

        DailyModel.DailyActivityRecordResult model = (new Gson()).fromJson(result, DailyModel.DailyActivityRecordResult.class);
        DailyActivityRecordRM.updateDailyActivityRecord(model);
    }
}
