/*
 * Configures the shared sync flow with file version 1 and format 1. Each result string is parsed
 * with Gson into a sleep report, stored through DailySleepRM, then sent with the application
 * instance through FitnessUtils.sendSleepReport.
 */
package app.fitness.sync2;

import app.fitness.ui.FitnessUtils;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.table.fitness.DailySleepRM;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.google.gson.Gson;

public class DailySleepSyncTask extends DataSyncTask {

    public DailySleepSyncTask() {
        fileVersion = 1;
        fileFormat = 1;
    }

    @Override
    protected void saveResult(String result) {
        DailyModel.DailySleepReportResult model = (new Gson()).fromJson(result, DailyModel.DailySleepReportResult.class);
        DailySleepRM.updateDailySleep(model);
        FitnessUtils.sendSleepReport(WearableApplication.getInstance(), model);
    }
}
