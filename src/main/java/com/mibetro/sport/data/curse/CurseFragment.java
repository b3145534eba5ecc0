/*
 * Hosts the period page, whose content fragment is CurseInfoFragment under one fixed tag for every
 * tab position. The title comes from data_type_curse. Selection callbacks and summary updates do
 * nothing, and restoring state rebuilds the date bar through setupDateBar(2, null).
 */
package com.mibetro.sport.data.curse;

import android.os.Bundle;
import android.view.View;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;
import fitness.report.dto.TimedEntity;

import org.joda.time.LocalDate;

/**
 * 经期页面
 */
public class CurseFragment extends BasicSportFragment<BaseCurseInfoFragment> {

    protected int getLayoutId() {
        return R.layout.fragment_base_data_content;
    }

    protected Class getFragmentClass(int tabPosition) {
        return CurseInfoFragment.class;
    }

    protected String getFragmentTag(int tabPosition) {
        return "CurseInfoFragment";
    }

    protected void initView(View rootView) {
        super.initView(rootView);
        setTitleRes(R.string.data_type_curse);
    }

    @Override
    public void onDataSelected(RecyclerEntryGroup chartData, TimedEntity timeSelected, int periodType) {
    }

    /**
     * Passes the entry's time to DateUtil.toLocalDateFromSeconds to get the date; chartData and
     * periodType are ignored, and timeSelected must not be null.
     */
    protected LocalDate resolveSelectedDate(RecyclerEntryGroup chartData, TimedEntity timeSelected, int periodType) {
        return DateUtil.toLocalDateFromSeconds(timeSelected.getTime());
    }

    protected void updateSummary(TimedEntity summary, LocalDate localDate, int periodType) {
    }

    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        setupDateBar(2, null);
    }
}
