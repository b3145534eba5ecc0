/*
 * Lets the user edit per-day statuses over three consecutive months ending at the constructor's
 * month. setRecords copies the record map and snapshots each status; bindViews wires three
 * EditCurseCalendar views whose day clicks run through DayClickHandler, which changes statuses in
 * the shared map and redraws all three calendars. The map copy holds the caller's own CurseRecord
 * objects, so edits change them directly; cancel writes the snapshot back, while confirm converts
 * the edited records into a CurseRecordCalendar for the listener.
 */
package com.mibetro.sport.data.curse.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.bridge.AppConfigBridge;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.BaseDialog;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.data.curse.data.CurseRecord;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.LocalDate;

import rx.functions.Action1;

public class EditCurseCalendarDialog extends BaseDialog {
    private final LocalDate twoMonthsAgo;
    private final LocalDate oneMonthAgo;
    private final LocalDate currentMonth;
    /**
     * Keyed by start-of-day seconds, the same keys DayClickHandler and getDayKeyBefore/After
     * compute; refreshCalendars, cancel and day clicks do nothing while it is null.
     */
    private HashMap<Long, CurseRecord> editedRecords;
    /**
     * Each record's status at setRecords time; it decides what a click on a status-1 day becomes
     * and is restored on cancel. Null records have no entry.
     */
    private HashMap<Long, Integer> originalStates;
    EditCurseCalendar calendarMonth1;
    EditCurseCalendar calendarMonth2;
    EditCurseCalendar calendarMonth3;
    private Action1<CurseRecordCalendar> confirmListener;

    /**
     * For a current month of March, the dialog covers January, February and March.
     */
    public EditCurseCalendarDialog(LocalDate currentMonth) {
        super();

        twoMonthsAgo = currentMonth.minusMonths(2);
        oneMonthAgo = currentMonth.minusMonths(1);
        this.currentMonth = currentMonth;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_curse_calendar;
    }

    /**
     * Lists the three months oldest first, then walks the records in CurseRecord's natural order,
     * since the TreeSet also drops records that compare equal. For each record in one of the
     * months it appends 1 if the status is 1, else 0. Example: March records sorted with statuses
     * 1, 101, 0 give March dayStatus [1, 0, 0]. Positions follow sort order, not day-of-month, and
     * records outside the three months are skipped.
     */
    private CurseRecordCalendar buildRecordCalendar() {
        CurseRecordCalendar recordCalendar = new CurseRecordCalendar();
        recordCalendar.monthList = new ArrayList<>();
        recordCalendar.monthList.add(new CurseRecordCalendar.Month(twoMonthsAgo.getYear(), twoMonthsAgo.getMonthOfYear()));
        recordCalendar.monthList.add(new CurseRecordCalendar.Month(oneMonthAgo.getYear(), oneMonthAgo.getMonthOfYear()));
        recordCalendar.monthList.add(new CurseRecordCalendar.Month(currentMonth.getYear(), currentMonth.getMonthOfYear()));
        TreeSet<CurseRecord> set = new TreeSet<>(editedRecords.values());
        for (CurseRecord record : set) {
            LocalDate date = DateUtil.toLocalDateFromSeconds(record.getTime());
            for (CurseRecordCalendar.Month month : recordCalendar.monthList) {
                if (month.year == date.getYear() && month.month == date.getMonthOfYear()) {
                    month.dayStatus.add(record.getDayStatus() == 1 ? 1 : 0);
                }
            }
        }
        return recordCalendar;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        view.findViewById(R.id.iv_help_edit_curse).setOnClickListener(this::onHelpClicked);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClicked);

        ((TextView) view.findViewById(R.id.tv_date1)).setText(DateUtil.formatWeekdayTime(twoMonthsAgo));
        ((TextView) view.findViewById(R.id.tv_date2)).setText(DateUtil.formatWeekdayTime(oneMonthAgo));
        ((TextView) view.findViewById(R.id.tv_date3)).setText(DateUtil.formatWeekdayTime(currentMonth));
        calendarMonth1 = view.findViewById(R.id.calendar1);
        calendarMonth2 = view.findViewById(R.id.calendar2);
        calendarMonth3 = view.findViewById(R.id.calendar3);
        // A separate listener per calendar lets a click in one month clear the selection in the
        // other two before the shared handling runs.
        calendarMonth1.setOnDayClicked(new ClickCalendar1Listener());
        calendarMonth2.setOnDayClicked(new ClickCalendar2Listener());
        calendarMonth3.setOnDayClicked(new ClickCalendar3Listener());
        refreshCalendars();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onHelpClicked(View v) {
        NavigationHelper.getInstance().openWebPage(getContext(), "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpHealthCurse);
    }

    /**
     * Restores snapshot statuses on the shared objects, which undoes indirect neighbour changes
     * too; records without a snapshot keep their current status.
     */
    private void onCancelClicked(View v) {
        if (editedRecords != null) {
            for (Map.Entry<Long, CurseRecord> entry : editedRecords.entrySet()) {
                Integer state = originalStates.get(entry.getKey());
                if (state != null && entry.getValue() != null) {
                    entry.getValue().setDayStatus(state);
                }
            }
        }
        dismissAllowingStateLoss();
    }

    private void onConfirmClicked(View v) {
        // The dialog is not dismissed here; it stays open unless something else closes it.
        CurseRecordCalendar calendar = buildRecordCalendar();
        if (confirmListener != null) {
            confirmListener.call(calendar);
        }
    }

    public void setConfirmListener(Action1<CurseRecordCalendar> confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Only the map entries are copied, so the records stay shared with the caller; calling this
     * again retakes the snapshot from their current statuses.
     */
    public void setRecords(HashMap<Long, CurseRecord> records) {
        editedRecords = new HashMap<>(records);
        originalStates = new HashMap<>();
        for (Map.Entry<Long, CurseRecord> entry : records.entrySet()) {
            if (entry.getValue() != null) {
                originalStates.put(entry.getKey(), entry.getValue().getDayStatus());
            }
        }
    }

    /**
     * Requires bindViews to have assigned the calendar views; each calendar gets the whole map
     * plus its month.
     */
    public void refreshCalendars() {
        if (editedRecords != null) {
            calendarMonth1.setDateAndRecords(twoMonthsAgo, editedRecords);
            calendarMonth2.setDateAndRecords(oneMonthAgo, editedRecords);
            calendarMonth3.setDateAndRecords(currentMonth, editedRecords);
        }
    }

    /**
     * For example, diff 2 from the 10th gives the start of the 8th in seconds, matching the
     * editedRecords keys; getDayKeyAfter works the same way forward.
     */
    private long getDayKeyBefore(LocalDate currentDate, int diff) {
        return DateUtil.startOfDaySeconds(currentDate.minusDays(diff));
    }

    private long getDayKeyAfter(LocalDate currentDate, int diff) {
        return DateUtil.startOfDaySeconds(currentDate.plusDays(diff));

    }

    /**
     * Applies a click to the day's record, adjusts the neighbouring days in the shared map, then
     * redraws; days with no record are ignored.
     */
    class DayClickHandler implements Function1<LocalDate, Unit> {

        @Override
        public Unit invoke(LocalDate date) {
            if (editedRecords == null) {
                return Unit.INSTANCE;
            }
            int editedState;
            long key = DateUtil.startOfDaySeconds(date);
            CurseRecord record = editedRecords.get(key);
            if (record == null) {
                return Unit.INSTANCE;
            }
            // A status-1 day goes to 0 if its snapshot was 0, 1 or missing, back to 101 if the
            // snapshot was 101, and otherwise stays 1. Any other status becomes 1. Example: a day
            // recorded as 1 toggles 1 → 0 → 1 on repeated clicks.
            if (record.getDayStatus() == 1) {
                Integer originalState = originalStates.get(key);
                int originState = originalState != null ? originalState : 0;
                switch (originState) {
                    case 101:
                        editedState = 101;
                        break;
                    case 0:
                    case 1:
                        editedState = 0;
                        break;
                    default:
                        editedState = 1;
                        break;
                }
            } else {
                editedState = 1;
            }
            record.setDayStatus(editedState);
            editedRecords.put(key, record);
            if (editedState == 1) {
                // 把前后相隔一两天的记录也连上
                CurseRecord after3 = editedRecords.get(getDayKeyAfter(date, 3));
                CurseRecord after2 = editedRecords.get(getDayKeyAfter(date, 2));
                CurseRecord after1 = editedRecords.get(getDayKeyAfter(date, 1));
                CurseRecord before3 = editedRecords.get(getDayKeyBefore(date, 3));
                CurseRecord before2 = editedRecords.get(getDayKeyBefore(date, 2));
                CurseRecord before1 = editedRecords.get(getDayKeyBefore(date, 1));
                // If day +3 is 1, days +1 and +2 are set to 1; otherwise, if day +2 is 1, day +1
                // is set. Example: clicking the 5th while the 8th is 1 also sets the 6th and 7th.
                // Missing records are skipped.
                if (after3 != null && after3.getDayStatus() == 1) {
                    if (after2 != null) {
                        after2.setDayStatus(1);
                    }
                    if (after1 != null) {
                        after1.setDayStatus(1);
                    }
                } else if (after2 != null && after2.getDayStatus() == 1) {
                    if (after1 != null) {
                        after1.setDayStatus(1);
                    }
                }
                // Mirrors the forward bridging toward earlier days.
                if (before3 != null && before3.getDayStatus() == 1) {
                    if (before2 != null) {
                        before2.setDayStatus(1);
                    }
                    if (before1 != null) {
                        before1.setDayStatus(1);
                    }
                } else if (before2 != null && before2.getDayStatus() == 1) {
                    if (before1 != null) {
                        before1.setDayStatus(1);
                    }
                }
            } else {
                // 注销后面的所有记录
                CurseRecord before1 = editedRecords.get(getDayKeyBefore(date, 1));
                // Runs only when the previous day is 1. The loop then zeroes each following day
                // while the day after it is 1, and stops at the first day that is missing or not
                // 1. Example: with a run on days 1–6, clicking day 3 leaves days 3–6 at 0 and days
                // 1–2 at 1. A click at the start of a run changes only that day. This branch also
                // runs when the new status is 101.
                if (before1 != null && before1.getDayStatus() == 1) {
                    LocalDate currentDate = date;
                    while (true) {
                        currentDate = currentDate.plusDays(1);
                        CurseRecord currentRecord = editedRecords.get(DateUtil.startOfDaySeconds(currentDate));
                        if (currentRecord != null) {
                            currentRecord.setDayStatus(0);
                        }
                        CurseRecord afterDayRecord = editedRecords.get(getDayKeyAfter(currentDate, 1));
                        int afterDayState = afterDayRecord != null ? afterDayRecord.getDayStatus() : 0;
                        if (afterDayState == 1) {
                            // 继续注销
                        } else {
                            break;
                        }
                    }
                }
            }


            refreshCalendars();
            return Unit.INSTANCE;
        }
    }

    class ClickCalendar1Listener extends DayClickHandler {
        @Override
        public Unit invoke(LocalDate date) {
            calendarMonth2.clearSelection();
            calendarMonth3.clearSelection();
            return super.invoke(date);
        }
    }

    class ClickCalendar2Listener extends DayClickHandler {
        @Override
        public Unit invoke(LocalDate date) {
            calendarMonth1.clearSelection();
            calendarMonth3.clearSelection();
            return super.invoke(date);
        }
    }

    class ClickCalendar3Listener extends DayClickHandler {
        @Override
        public Unit invoke(LocalDate date) {
            calendarMonth1.clearSelection();
            calendarMonth2.clearSelection();
            return super.invoke(date);
        }
    }
}
