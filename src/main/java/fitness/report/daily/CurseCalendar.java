/*
 * Groups calendar rows under a single timed entry: the time and type come from rowData, and the
 * given list is kept by reference.
 */
package fitness.report.daily;

import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;

import java.util.List;

public class CurseCalendar extends TimedRecord {
    public int type;
    public List<CurseCalendarRM> curseCalendars;

    public CurseCalendar(CurseCalendarRM rowData, List<CurseCalendarRM> curseCalendars) {
        // rowData must be non-null, since its time is read before anything else.
        super(rowData.realmGet$time());
        this.type = rowData.realmGet$type();
        this.curseCalendars = curseCalendars;
    }
}
