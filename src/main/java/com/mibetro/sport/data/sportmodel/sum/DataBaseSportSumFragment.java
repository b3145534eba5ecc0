/*
 * Base for chart children of the sport summary screen. It holds the parent listener that receives
 * chart selections, the selected date set by the parent, and the loaded entries. onDataLoaded
 * copies new entries into dataList and, when any exist, into chartData before asking the subclass
 * to redraw. Gestures are reset when the fragment stops or when the parent hides it.
 */
package com.mibetro.sport.data.sportmodel.sum;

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

public abstract class DataBaseSportSumFragment<T extends RecyclerBarEntry> extends DataBaseMvpFragment<MvpView, BasePresenter> {

    protected RecyclerItemGestureListener gestureListener;

    /**
     * The parent registered through setDataListener; children call it with the chart selection.
     */
    protected OnDataSelectedListener dataListener;

    /**
     * Set and cleared by the parent in switchFragment and onDataSelected.
     */
    public LocalDate selectedDate;
    protected RecyclerEntryGroup<T> chartData;

    /**
     * Reused between loads; it is cleared and refilled, not replaced.
     */
    protected List<T> dataList;

    public LocalDate startDate;

    @Override
    protected void initView(View view) {
        WearableApplication.getInstance();
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0, 0) to end any touch sequence the recycler is
     * tracking.
     */
    protected void cancelTouch(RecyclerView recyclerView) {
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    public void stopGesture() {
        if (gestureListener != null) {
            gestureListener.reset();
        }
    }

    public void setDataListener(OnDataSelectedListener dataListener) {
        this.dataListener = dataListener;
    }


    @Override
    public void onStop() {
        super.onStop();
        stopGesture();
    }

    protected abstract void refreshChart();

    protected void onDataLoaded(RecyclerEntryGroup datum) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        // An empty load returns after clearing dataList, leaving chartData and the drawn chart as
        // they were.
        dataList.addAll(datum.entries);

        if (dataList.size() == 0) {
            return;
        }

        if (chartData == null) {
            chartData = new RecyclerEntryGroup<>();
        }

        // chartData is created once and then refilled through copyFrom on each non-empty load.
        chartData.copyFrom(datum);
        refreshChart();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (isViewInvalid()) {
            return;
        }
        // Ties the root view's visibility to the menu visibility the fragment manager sets.
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected MvpView createView() {
        return null;
    }

    public interface OnDataSelectedListener {
        /**
         * The parent compares the third argument with its tab positions.
         */
        void onDataSelected(RecyclerEntryGroup dateData, TimedEntity timeData, int summaryType);
    }

}
