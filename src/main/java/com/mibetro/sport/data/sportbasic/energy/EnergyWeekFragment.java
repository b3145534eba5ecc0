/*
 * Week page of the energy charts: it reuses the shared week/month fragment, with a bar count of 1,
 * an EnergyLabelFormatter(0, 1) and its own layout.
 */
package com.mibetro.sport.data.sportbasic.energy;

import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.EnergyLabelFormatter;

public class EnergyWeekFragment extends EnergyWeekMonthFragment {

    @Override
    protected ValueFormatter createDecorationFactory() {
        return new EnergyLabelFormatter(0, 1);
    }
    @Override
    protected int getBarCount() {
        return 1;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_week;
    }

}
