package app.wear.base.common.sport;

import android.content.Context;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.utils.SportTypeChecks;
import com.xiaomi.common.util.DateUtil;

import java.util.List;

/**
 * The summary items shown beside a shared sport route, as the route page shows them: the
 * distance, the duration and the average pace for a sport that records a distance, else the
 * duration alone.
 */
public final class SportDataItems {
    /** Kind of a sport that records a distance. */
    public static final int KIND_DISTANCE = 1;
    /** Kind of any other sport. */
    public static final int KIND_DURATION = 0;

    private SportDataItems() {
    }

    /** The GPS sports record a distance. */
    public static int mapSportType(int sportType) {
        return SportTypeChecks.isGpsSportType(sportType) ? KIND_DISTANCE : KIND_DURATION;
    }

    public static void fillItems(List<SwimDetailItem> items, Context context, SportBasicReport report, int kind) {
        if (report == null) {
            return;
        }
        boolean withDistance = kind == KIND_DISTANCE && report.distance != null;
        if (withDistance) {
            // Above 1000 m the kilometre form is used, as on the route page.
            int quantity = report.distance > 1000 ? 2 : report.distance;
            String unit = context.getResources().getQuantityString(report.distance > 1000
                    ? R.plurals.common_unit_kilometer : R.plurals.common_unit_meter, quantity);
            items.add(new SwimDetailItem(String.format(context.getString(R.string.sport_unit_distance), unit),
                    DataFormatUtil.formatKilometers(report.distance)));
        }
        items.add(new SwimDetailItem(context.getString(R.string.sport_path_grid_txt2), DateUtil.formatMinutes(report.duration)));
        if (withDistance) {
            items.add(new SwimDetailItem(context.getString(R.string.sport_path_grid_txt3), DateUtil.formatMinutes(report.getAvgPace())));
        }
    }
}
