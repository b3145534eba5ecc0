/*
 * Holds what the day, week, month and year calendar views share: the list of period-start
 * timestamps, the selected date, the mark type and the dialog's selection listener. The
 * constructor sets these up and then calls the subclass's initViews. loadMarkedDates fetches
 * marked dates from DailyMarkCache on a subclass's behalf.
 */
package com.mibetro.sport.data.sportbasic.calendarviews;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.data.sportbasic.calendarpicker.CalendarDialog;
import com.mibetro.sport.data.sportbasic.markcache.DailyMarkCache;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalDate;

import rx.functions.Action1;

public abstract class BaseCalendarView extends LinearLayout {

    public Context context;
    public LinkedList<Long> timestamps;
    protected LocalDate selectedDate;
    protected CalendarDialog.OnDateSelectListener selectListener;
    protected int markType;

    public BaseCalendarView(Context context, LocalDate selectedDate) {
        this(context, selectedDate, 0);
    }

    /**
     * markType and timestamps are assigned before initViews because subclasses fill the list and
     * load marks with that type while it runs. Any field a subclass declared with an initializer
     * would be reset after initViews returns; the subclasses here declare none.
     */
    public BaseCalendarView(Context context, LocalDate selectedDate, int markType) {
        super(context);
        this.context = context;
        this.markType = markType;
        timestamps = new LinkedList<>();
        this.selectedDate = selectedDate;
        initViews();
    }

    protected abstract void initViews();

    /**
     * Does nothing until setSelectListener has been called.
     */
    protected void notifySelected(LocalDate date) {
        if (selectListener != null) {
            selectListener.onDateSelected(date);
        }
    }

    public LinkedList<Long> getData() {
        return timestamps;
    }

    public abstract RecyclerView getRecyclerView();
    
    /**
     * A year already in the cache answers synchronously, before this method returns. Otherwise the
     * callback runs later and is skipped when the load reports null, which DailyMarkCache does on
     * error, so callers only ever see non-null lists.
     */
    protected void loadMarkedDates(LocalDate date, final Action1<List<LocalDate>> callback) {
        DailyMarkCache cache = DailyMarkCache.getInstance();
        List<LocalDate> dates = cache.getMarkedDates(markType, date);
        if (dates == null) {
            cache.loadMarks(markType, date, new Action1<List<LocalDate>>() {
                @Override
                public void call(List<LocalDate> v) {
                    if (v != null) {
                        callback.call(v);
                    }
                }
            });
        } else {
            callback.call(dates);
        }
    }

    public void setSelectListener(CalendarDialog.OnDateSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
