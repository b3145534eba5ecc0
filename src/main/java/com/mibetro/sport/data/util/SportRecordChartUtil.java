/*
 * Converts sport items into SportRecordEntry points at the default level. It then appends one more
 * entry whose first argument is the seconds from the first item's startTimeStamp to the last
 * item's timeStamp.
 */
package com.mibetro.sport.data.util;

import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;

import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.mpchart.RoundPaceConfig;

import java.util.ArrayList;
import java.util.List;

public class SportRecordChartUtil {
    public static final int DEF_LEVEL = 3;

    /**
     * Builds one entry per sport item, plus a final entry spanning the whole record
     */
    public static <T extends SportItemValue> List<SportRecordEntry> getSportRecordEntries(RoundPaceConfig roundPaceConfig, List<T> sportItems) {
        // sportItems and roundPaceConfig must be non-null. An empty list gives no entries, since
        // startSport and endSport stay null. A single item is both first and last, so the extra
        // entry measures that item's own span.
        List<SportRecordEntry> list = new ArrayList();
        int len = sportItems.size();
        SportItemValue startSport = null;
        SportItemValue endSport = null;
        SportRecordEntry lastPaceEntry = null;
        for (int i = 0; i < len; i++) {
            SportItemValue sportItem = sportItems.get(i);
            float x = sportItem.kilometers;
            int v = sportItem.swolf;
            long u = sportItem.timeStamp;

            // Non-positive kilometers become -0.5
            if (roundPaceConfig.hideZeroPoints && x <= 0) {
                x = -0.5f;
            }

            SportRecordEntry entry = new SportRecordEntry(v, x,
                    u,
                    DEF_LEVEL);
            // timeStamp is read as seconds when deriving the date.
            entry.date = DateUtil.toLocalDateFromSeconds(u);

            if (i == 0) {
                startSport = sportItem;
            }

            if (i == len - 1) {
                endSport = sportItem;
                lastPaceEntry = entry;
            }
            list.add(entry);
        }

        // Final entry from the first item's start to the last item's time
        if (startSport != null && endSport != null) {
            // Example: a first startTimeStamp of 1000 and a last timeStamp of 2800 give 1800. The
            // entry reuses the last point's value, timestamp and date, so it lines up with that
            // point.
            long avgPaceSeconds = endSport.timeStamp - startSport.startTimeStamp;
            SportRecordEntry avgPaceEntry = new SportRecordEntry(
                    avgPaceSeconds,
                    lastPaceEntry.getValue(),
                    lastPaceEntry.timestamp,
                    DEF_LEVEL);
            avgPaceEntry.date = lastPaceEntry.date;
            list.add(avgPaceEntry);
        }

        return list;
    }

}
