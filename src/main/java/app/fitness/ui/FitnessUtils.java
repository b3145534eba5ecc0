/*
 * Converts daily activity and sleep reports into sample lists for FitnessSyncHelper, and offers
 * small helpers for the services panel view and its adapter. Each report method builds its list,
 * sorts it by start time and syncs it in one call. A null report, or a null or empty list, syncs
 * nothing.
 */
package app.fitness.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.thirdpart.fitness.DataModel;
import com.mibetro.sport.thirdpart.fitness.FitnessSrevicesAdapter;
import com.mibetro.sport.thirdpart.fitness.FitnessSyncHelper;
import com.mibetro.sport.thirdpart.fitness.HealthSample;
import com.mibetro.sport.thirdpart.fitness.SleepSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FitnessUtils {

    /**
     * A non-null root makes inflate attach the layout to parent.
     */
    public static void inflateEmptyView(ViewGroup parent) {
        LayoutInflater.from(parent.getContext()).inflate(FitnessLayouts.servicesPanel, parent);
    }

    public static RecyclerView.Adapter createAdapter() {
        return new FitnessSrevicesAdapter();
    }


    public static void sendHalfHourReport(Context context, DailyModel.DailyActivityReportResult result) {
        if (result != null && result.halfHourSampleList != null && result.halfHourSampleList.size() > 0) {
            List<HealthSample> halfHourReports = new ArrayList<>();
            for (DailyModel.ActivityReportData data : result.halfHourSampleList) {
                // Each entry covers ts to ts plus 1800 seconds, so ts 3600 yields 3600 to 5400.
                HealthSample sample = new HealthSample(data.ts, data.ts + 1800L, TimeUnit.SECONDS);
                sample.stepCount = data.steps;
                sample.calories = data.activeCalorie;
                sample.heartRate = data.heartRateAvg;
                halfHourReports.add(sample);
            }
            // Sorting ascending hands the helper samples in time order regardless of report order.
            Collections.sort(halfHourReports, new Comparator<HealthSample>() {
                @Override
                public int compare(HealthSample o1, HealthSample o2) {
                    return (int) (o1.startTime - o2.startTime);
                }
            });
            FitnessSyncHelper.syncHealthData(context, halfHourReports);
        }
    }

    public static void sendSleepReport(Context context, DailyModel.DailySleepReportResult result) {
        if (result != null && result.segmentList != null && result.segmentList.size() > 0) {
            List<SleepSegment> sleepSegments = new ArrayList<>();
            long endTs = result.endTs;
            // Walks backwards because each segment ends where the next one starts; the last one
            // ends at the report's endTs.
            for (int i = result.segmentList.size() - 1; i >= 0; i--) {
                DailyModel.SleepSegment segment = result.segmentList.get(i);
                SleepSegment sleepSegment = new SleepSegment(segment.startTs.intValue(), endTs, TimeUnit.SECONDS);
                // Updated before the status switch, so an unmapped status still bounds the earlier
                // segment while its own span is dropped. Example: starts 100 (status 2) and 400
                // (status 3) with endTs 900 give light 400 to 900, then deep 100 to 400.
                endTs = segment.startTs.intValue();
                switch (segment.status) {
                    case 2:
                        sleepSegment.sleepType = DataModel.SegmentType.SLEEP_DEEP;
                        break;
                    case 3:
                        sleepSegment.sleepType = DataModel.SegmentType.SLEEP_LIGHT;
                        break;
                    case 4:
                        sleepSegment.sleepType = DataModel.SegmentType.SLEEP_REM;
                        break;
                    case 5:
                        sleepSegment.sleepType = DataModel.SegmentType.SLEEP_AWAKE;
                        break;
                    default:
                        // Statuses outside 2 to 5 skip the add.
                        continue;
                }
                sleepSegments.add(sleepSegment);
            }
            // The backward walk collects newest first; this restores ascending order.
            Collections.sort(sleepSegments, new Comparator<SleepSegment>() {
                @Override
                public int compare(SleepSegment o1, SleepSegment o2) {
                    return (int) (o1.startTime - o2.startTime);
                }
            });
            FitnessSyncHelper.syncSleepData(context, sleepSegments);
        }
    }
}
