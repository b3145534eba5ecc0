/*
 * Configures the shared sync flow with file version 3 and format 0. Each result string is parsed
 * with Gson into an activity report, written through DailyActivityReportRM, then passed with the
 * application instance to FitnessUtils.sendHalfHourReport.
 */
package app.fitness.sync2;

import app.fitness.ui.FitnessUtils;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.table.fitness.DailyActivityReportRM;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.google.gson.Gson;

public class DailyReportSyncTask extends DataSyncTask {

    public DailyReportSyncTask() {
        fileVersion = 3;
        fileFormat = 0;
    }

    @Override
    protected void saveResult(String result) {
        DailyModel.DailyActivityReportResult model = (new Gson()).fromJson(result, DailyModel.DailyActivityReportResult.class);
        DailyActivityReportRM.updateDailyActivityHalfHourRecord(model);
        FitnessUtils.sendHalfHourReport(WearableApplication.getInstance(), model);
    }
}
