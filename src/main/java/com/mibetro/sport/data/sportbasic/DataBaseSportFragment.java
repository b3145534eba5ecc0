/*
 * Base for a chart child fragment: it keeps the chart entries and their group, the date it shows,
 * and the listener through which it reports chart picks to its host. updateChartData copies new
 * data in and calls onChartDataUpdated only when there are entries. The view's visibility follows
 * setMenuVisibility, and any chart gesture is reset on stop and on cancelGesture. It supplies no
 * presenter and no view to the MVP base.
 */
package com.mibetro.sport.data.sportbasic;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import com.xiaomi.viewlib.chart.listener.RecyclerItemGestureListener;

import fitness.report.dto.TimedEntity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class DataBaseSportFragment<T extends RecyclerBarEntry> extends DataBaseMvpFragment<MvpView, BasePresenter> {

    /**
     * Set by the host through setDataListener.
     */
    protected DataBaseSportFragment.DataSelectListener dataListener;
    protected RecyclerItemGestureListener gestureListener;
    protected List<T> items;
    protected RecyclerEntryGroup<T> chartData;

    /**
     * Set by the host on a chart pick or a tab switch; cleared when the host hides this child.
     */
    public LocalDate selectedDate;
    public LocalDate defaultDate;


    // Sends a cancel event so the chart drops its current touch state
    protected void cancelTouch(RecyclerView heartBarRecyclerView) {
        // The event sits at (0, 0) with no meta state; only its cancel action matters.
        heartBarRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Example: selectedDate null and defaultDate set returns defaultDate; both null returns null.
     */
    public LocalDate getDate() {
        return selectedDate != null ? selectedDate : defaultDate;
    }

    /**
     * Does nothing when no gesture listener is set.
     */
    public void cancelGesture() {
        if (gestureListener != null) {
            gestureListener.reset();
        }
    }

    protected abstract void onChartDataUpdated();

    public void setDataListener(DataSelectListener listener) {
        this.dataListener = listener;
    }

    /**
     * The list is reused and refilled on each call. With zero entries it returns early: items is
     * left empty, but chartData and the chart keep the previous data and onChartDataUpdated is not
     * called.
     */
    protected void updateChartData(RecyclerEntryGroup data) {
        if (items == null) {
            items = new ArrayList<T>();
        } else {
            items.clear();
        }
        items.addAll(data.entries);
        if (items.size() == 0) {
            return;
        }
        if (chartData == null) {
            chartData = new RecyclerEntryGroup<T>();
        }
        // chartData is created once and then overwritten with copyFrom on each call.
        chartData.copyFrom(data);
        onChartDataUpdated();
    }


    @Override
    protected void initView(View rootView) {
        WearableApplication.getInstance();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any chart gesture still in progress when the fragment stops.
        cancelGesture();
    }

    /**
     * Menu visibility drives view visibility: visible shows the view, otherwise it is GONE and
     * takes no layout space.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!isViewDestroyed()) {
            // getView() is null before the view exists, and isViewDestroyed is true until then.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both MVP factories return null, so this fragment has no presenter and no MVP view.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected MvpView createView() {
        return null;
    }

    /**
     * Implemented by the host fragment that shows this child.
     */
    public interface DataSelectListener {
        void onDataSelected(RecyclerEntryGroup chartData, TimedEntity timeSelected, int periodType);
    }
}
