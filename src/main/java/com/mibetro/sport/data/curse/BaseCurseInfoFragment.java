/*
 * Base for period-data pages that take their selected date from the fragment arguments, falling
 * back to today, and set it as both mSelectDate and defaultDate. The arguments are read again each
 * time the page becomes visible. After each chart update the listener gets an empty selection:
 * null data, null time and period 0.
 */
package com.mibetro.sport.data.curse;

import android.os.Bundle;
import android.view.View;

import com.mibetro.sport.data.sportbasic.DataBaseSportFragment;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public abstract class BaseCurseInfoFragment extends DataBaseSportFragment<RecyclerBarEntry> {
    protected LocalDate mSelectDate = LocalDate.now();

    @Override
    @Deprecated
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> fitnessDataMap) {
    }

    @Override
    protected void onChartDataUpdated() {
        if (this.dataListener != null) {
            this.dataListener.onDataSelected(null, null, 0);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        loadDateArgument();
    }

    protected void loadDateArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            LocalDate localDate = (LocalDate) bundle.getSerializable("local_date");
            bundle.getString("did");
            if (localDate != null) {
                this.defaultDate = mSelectDate = localDate;
            }
            // Clearing the bundle means later calls, such as from onVisible, find a non-null but
            // empty bundle with no date and keep the current one. So a page opened for a given
            // date stays on it across later visibility changes.
            bundle.clear();
        } else {
            defaultDate = mSelectDate = LocalDate.now();
        }
    }

    protected void onVisible() {
        super.onVisible();
        setStatusBarDarkFont(true);
        loadDateArgument();
    }
}
