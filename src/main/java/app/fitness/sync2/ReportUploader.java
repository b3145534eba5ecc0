/*
 * Stores downloaded workout reports for one device and sport through SportReportRM and wraps a
 * stored row as a report object.
 */
package app.fitness.sync2;

import com.mibetro.sport.common.db.table.fitness.SportReportRM;
import com.mibetro.sport.core.api.model.fitness.UploadModel;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;

import java.util.List;

public class ReportUploader extends SportDataUploader {

    public ReportUploader(String deviceId, Integer subType) {
        super(deviceId, subType);
    }

    /**
     * Adds at most one report, for the row matching this sport type and endTS. Rows of type 17
     * become TriathlonReport and all others SportBasicReport; both are built from the row itself
     * rather than from parsed JSON.
     */
    public void addReport(String deviceId,List<Object> list, long endTS) {
        SportReportRM model = SportReportRM.querySportReport(deviceId, sportData.getSportType(), endTS);
        if (model == null) {
            return;
        }
        if (model.realmGet$type() == 17) {
            list.add(new TriathlonReport(model));
        } else
            list.add(new SportBasicReport(model));
    }

    @Override
    protected boolean saveRawData(UploadModel.WatchDataAddrItem listBean, String report) {
        //存入SportReportRM数据库
        SportReportRM.updateSportReport(listBean.deviceId,sportData.getSportType(), listBean.startTs,listBean.endTs, report);
        return true;
    }

    @Override
    protected boolean isExist(UploadModel.WatchDataAddrItem listBean) {
        // Presence is keyed by device, dataType2 and startTs.
        return SportReportRM.isSportReportExist(listBean.deviceId, listBean.dataType2, listBean.startTs);
    }
}
