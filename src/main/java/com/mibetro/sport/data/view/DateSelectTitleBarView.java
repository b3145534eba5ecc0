/*
 * Combines a day/week/month/year tab bar with a date line and previous/next arrows for choosing a
 * period. Each tab position keeps its own LocalDate, so switching tabs brings back the date last
 * used there. Moving, picking from the calendar dialog or calling setLocalDate changes only the
 * date of the current position. Moves and picks are reported through the tab-select listener with
 * the position, while setLocalDate redraws the date text and arrows. Views are bound in the
 * constructor, before onFinishInflate attaches the arrow handlers.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.calendarpicker.CalendarDialog;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;

import org.joda.time.LocalDate;

public class DateSelectTitleBarView extends LinearLayout {

    @BindView(R.id.time_view_container)
    LinearLayout timeContainer;
    @BindView(R.id.data_title_bar_view)
    DataTitleBarView timeTypeSelectBar;
    @BindView(R.id.time_des)
    TextView timeDes;
    @BindView(R.id.time_pre)
    ImageView timePre;
    @BindView(R.id.time_next)
    ImageView timeNext;
    /**
     * One date per tab position (3 is year, 2 is month, 1 is week, anything else is day), and all
     * of them start at today.
     */
    private LocalDate yearDate = LocalDate.now(), monthDate = LocalDate.now(), weekDate = LocalDate.now(),dayDate;
    private StatusTableLayout.OnTabSelectListener tabSelectListener;
    /**
     * Lower bound for going back: the previous arrow is hidden once the shown period starts at or
     * before this value.
     */
    private final long minTimestamp;

    {
        dayDate = LocalDate.now();
        minTimestamp = DateUtil.getYearStartTime(2020);
    }

    public DateSelectTitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected String formatDate(LocalDate date) {
        // Position 3 shows only the year with two leading spaces, 1 shows a title for the week
        // that contains the date, and 0 shows the plain date.
        if (timeTypeSelectBar.getPosition() == 3) {
            return "  " + date.getYear();
        } else if (timeTypeSelectBar.getPosition() == 2) {
            return DateUtil.formatWeekdayTime(date);
        } else if (timeTypeSelectBar.getPosition() == 1) {
            return DataFormatUtil.getWeekTitle(DateUtil.startOfWeek(date));
        } else {
            return DateUtil.formatDateOnly(date);
        }
    }

    private void onNextClick(View view) {
        moveNext();
    }

    private void onPreClick(View view) {
        movePrevious();
    }

    private void updateTimeUi(LocalDate date) {
        int type = timeTypeSelectBar.getPosition();
        String desString = formatDate(date);
        timeDes.setText(desString);
        // curDateIsToday is true when the date falls in the current year, month, week or day for
        // the tab; the next arrow is then hidden and made unclickable.
        boolean curDateIsToday = false;
        if (type == 3) {
            curDateIsToday = DateUtil.isSameYear(date, LocalDate.now());
        } else if (type == 2) {
            curDateIsToday = DateUtil.isSameYearMonth(date, LocalDate.now());
        } else if (type == 1) {
            curDateIsToday = DateUtil.isCurrentWeek(date);
        } else {
            curDateIsToday = DateUtil.isToday(date);
        }

        // curDateIsToday1 is true when the start of the shown period is at or before minTimestamp,
        // which hides the previous arrow; for the week tab that start is the first day of the
        // week.
        boolean curDateIsToday1= true;
        if (type == 3) {
            curDateIsToday1 = DateUtil.firstDayOfYearSeconds(date) <= minTimestamp;
        } else if (type == 2) {
            curDateIsToday1 = DateUtil.firstDayOfMonthSeconds(date) <= minTimestamp;
        } else if (type == 1) {
            curDateIsToday1 = DateUtil.startOfDaySeconds(DateUtil.startOfWeek(date)) <= minTimestamp;
        } else {
            curDateIsToday1 = DateUtil.startOfDaySeconds(date) <= minTimestamp;
        }

        timeNext.setClickable(!curDateIsToday);
        timeNext.setVisibility(curDateIsToday ? INVISIBLE : VISIBLE);
        timePre.setClickable(!curDateIsToday1);
        timePre.setVisibility(!curDateIsToday1 ? VISIBLE : INVISIBLE);
    }

    private LocalDate getDateForPosition(int position) {
        LocalDate date;
        if (3 == position) {
            // A null date falls back to today and is stored, so later moves on that position start
            // from a real date.
            date = yearDate == null ? LocalDate.now() : yearDate;
            yearDate = date;
            return date;
        }

        if (2 == position) {
            date = monthDate == null ? LocalDate.now() : monthDate;
            monthDate = date;
            return date;
        }

        if (1 == position) {
            date = weekDate == null ? LocalDate.now() : weekDate;
            weekDate = date;
            return date;
        }

        date = dayDate == null ? LocalDate.now() : dayDate;
        dayDate = date;
        return date;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_date_select_title_bar, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setLocalDate(LocalDate date) {
        if(date != null) {
            int curPos = timeTypeSelectBar.getPosition();
            if (3 == curPos) {
                yearDate = date;
            } else if (2 == curPos) {
                monthDate = date;
            } else if (1 == curPos) {
                weekDate = date;
            } else {
                dayDate = date;
            }

            updateTimeUi(date);
        }
    }

    public LocalDate getPosDate() {
        int position = timeTypeSelectBar.getPosition();
        LocalDate date = getDateForPosition(position);
        return date;
    }


    private int toDateUnit(int position) {
        // Maps the tab position to the unit the calendar dialog takes; 3, 2 and 1 map to
        // themselves, and any other value, negatives included, maps to 0.
        if (3 == position) {
            return 3;
        }

        if (2 == position) {
            return 2;
        }

        if (1 == position) {
            return 1;
        }

        return 0;
    }

    private void setDateAt(int position, LocalDate date) {
        if (position == 3) {
            yearDate = date;
        } else if (position == 2) {
            monthDate = date;
        } else if (position == 1) {
            weekDate = date;
        } else {
            dayDate = date;
        }
        // A pick is reported as a selection of the same tab, so the listener hears about the new
        // date through the same callback as a tab change.
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(position);
        }
    }

    public void setTabPositionAndListener(int position, StatusTableLayout.OnTabSelectListener listener) {
        // The same listener is kept here for date moves and also handed to the tab bar for tab
        // changes, so both reach one callback.
        tabSelectListener = listener;
        timeTypeSelectBar.setPosition(position);
        timeTypeSelectBar.setOnTabSelectListener(listener);
    }

    public int getPosition() {
        return timeTypeSelectBar.getPosition();
    }

    public void showDatePicker(int summaryType) {
        int position = timeTypeSelectBar.getPosition();
        // The position is captured when the dialog opens, so a pick is stored under that tab even
        // if the tab changes while the dialog is showing.
        CalendarDialog calendarDialog = new CalendarDialog(getContext(), toDateUnit(position), getDateForPosition(position), summaryType);
        calendarDialog.setOnDatePickListener((date) -> {
            setDateAt(position, date);
        });
        calendarDialog.setContentGravity(Gravity.BOTTOM);
        calendarDialog.show();
    }

    public void movePrevious() {
        int position = timeTypeSelectBar.getPosition();
        // No bound is checked here, because the arrows are hidden by updateTimeUi instead; this
        // method does not refresh the date text or the arrows itself.
        if (position == 3) {
            yearDate = yearDate.minusYears(1);
        } else if (position == 2) {
            monthDate = monthDate.minusMonths(1);
        } else if (position == 1) {
            weekDate = weekDate.minusWeeks(1);
        } else {
            dayDate = dayDate.minusDays(1);
        }
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(position);
        }
    }

    public void moveNext() {
        int position = timeTypeSelectBar.getPosition();
        if (position == 3) {
            yearDate = yearDate.plusYears(1);
        } else if(timeTypeSelectBar.getPosition() == 2){
            monthDate = monthDate.plusMonths(1);
        } else if(timeTypeSelectBar.getPosition() == 1){
            weekDate = weekDate.plusWeeks(1);
        } else {
            dayDate = dayDate.plusDays(1);
        }
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(position);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeNext.setOnClickListener((View v) -> onNextClick(v));

        timePre.setOnClickListener((View v) -> onPreClick(v));
    }

    public void setSelectBarType(int type){
        timeTypeSelectBar.setType(type);
    }

    public void setSummaryType(int summaryType){
        // Each call replaces the container's click listener, and the date picker cannot be opened
        // from the container until this has been called.
        timeContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker(summaryType);
            }
        });
    }
}
