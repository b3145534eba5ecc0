/*
 * Shows a dialog that hosts one of four scrolling calendar views, chosen by viewType, and reports
 * the picked date to an OnDateSelectListener. onCreate builds the calendar view and sets the
 * title. It then wires the view's selection to onDatePicked, the action button to dismiss and the
 * title to onTodayClicked. Both picking paths call the listener at once and dismiss the dialog 200
 * ms later, posted on the calendar view. Without a listener set through setOnDatePickListener, a
 * pick only closes the dialog.
 */
package com.mibetro.sport.data.sportbasic.calendarpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.sportbasic.calendarviews.BaseCalendarView;
import com.mibetro.sport.data.sportbasic.calendarviews.DayCalendarView2;
import com.mibetro.sport.data.sportbasic.calendarviews.MonthCalendarView2;
import com.mibetro.sport.data.sportbasic.calendarviews.WeekCalendarView2;
import com.mibetro.sport.data.sportbasic.calendarviews.YearCalendarView2;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.xiaomi.common.util.DateUtil;

import java.util.Collections;

import org.joda.time.LocalDate;

public class CalendarDialog extends CommonDialog {

    private final Context context;
    private final int viewType;
    private final LocalDate initialDate;
    private OnDateSelectListener selectListener;
    /**
     * Passed only to the day and week views, which load date marks for it; the month and year
     * views get the base class default of 0.
     */
    private final int markType;
    /**
     * Created in onCreate, so onDatePicked and onTodayClicked rely on onCreate having run first.
     */
    private BaseCalendarView calendarView;
    /**
     * Stays null until onCreate, so setContentGravity does nothing before then.
     */
    private View rootView;

    public interface OnDateSelectListener {
        void onDateSelected(LocalDate date);
    }

    public CalendarDialog(Context context, int viewType, LocalDate initialDate, int markType) {
        this(context, R.style.V6_AlertDialog, viewType, initialDate, markType);
    }

    public CalendarDialog(Context context, int themeResId, int viewType, LocalDate initialDate, int markType) {
        super(context, themeResId);
        this.context = context;
        this.viewType = viewType;
        this.initialDate = initialDate;
        this.markType = markType;
    }

    /**
     * Dismissal is posted on the calendar view with a 200 ms delay, while the listener is called
     * straight away, so it receives the date before the dialog closes.
     */
    private void onDatePicked(LocalDate date) {
        calendarView.postDelayed(CalendarDialog.this::dismiss, 200);
        if (selectListener != null) {
            selectListener.onDateSelected(date);
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The title tap picks today. The dismiss is posted before the check, so both branches close
     * the dialog. When initialDate is already today no date is reported; otherwise the listener
     * gets LocalDate.now().
     */
    private void onTodayClicked(View v) {
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);

        if (DateUtil.isToday(initialDate)) {
            return;
        }
        if (selectListener != null) {
            selectListener.onDateSelected(LocalDate.now());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
        TextView title = rootView.findViewById(R.id.title);
        ImageView actionBtn = rootView.findViewById(R.id.action);
        LinearLayout calendarContainer = rootView.findViewById(R.id.calendar_container);
        // Only viewType 0 to 3 create a calendar view, and the lines below use calendarView, so
        // callers must pass one of these. The day view title shows today's day of month, such as
        // 17. The week view title is built from the start of the current week, the month view
        // title shows initialDate formatted, and the year view hides the title.
        if (viewType == 0) {
            calendarView = new DayCalendarView2(context, initialDate, markType);
            title.setText(String.valueOf(LocalDate.now().getDayOfMonth()));
        } else if (1 == viewType) {
            calendarView = new WeekCalendarView2(context, initialDate, markType);
            title.setText(DataFormatUtil.getWeekTitle(DateUtil.startOfWeek(LocalDate.now())));
        } else if (2 == viewType) {
            calendarView = new MonthCalendarView2(context, initialDate);
            title.setText(DateUtil.formatWeekdayTime(initialDate));
        } else if (3 == viewType) {
            calendarView = new YearCalendarView2(context, initialDate);
            title.setVisibility(View.GONE);
        }
        // The container's own layout params are reused for the added child.
        calendarContainer.addView(calendarView, calendarContainer.getLayoutParams());

        setCustomView(rootView);
        super.onCreate(savedInstanceState);
        // The calendar view's constructor has already filled its list and started loading marks;
        // the selection hook is attached afterwards.
        calendarView.setSelectListener(date -> onDatePicked(date));
        calendarView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null) {
                        manager.findFirstVisibleItemPosition();
                        manager.findLastVisibleItemPosition();
                        Collections.binarySearch(calendarView.getData(), DateUtil.startOfDaySeconds(DateUtil.firstDayOfMonth(initialDate)));
                    }
                }
            }
        });

        // The action button closes the dialog without reporting a date.
        actionBtn.setOnClickListener(this::onCloseClicked);
        title.setOnClickListener(this::onTodayClicked);
    }

    /**
     * This has an effect only after onCreate, once rootView has layout params. The cast requires
     * those params to be LinearLayout.LayoutParams.
     */
    public void setContentGravity(int gravity) {
        if (rootView != null && rootView.getLayoutParams() != null) {
            ((LinearLayout.LayoutParams)rootView.getLayoutParams()).gravity = gravity;
        }
    }

    /**
     * Can be called before or after the dialog is shown, since the field is read only when a pick
     * happens.
     */
    public void setOnDatePickListener(OnDateSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
