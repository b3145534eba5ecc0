/*
 * Year variant of the energy chart. It supplies a label formatter and the year layout, and its bar
 * count of 3 becomes the parent's period.
 */
package com.mibetro.sport.data.sportbasic.energy;

import app.chart.format.ValueFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.chartlabel.EnergyLabelFormatter;

public class EnergyYearFragment extends EnergyWeekMonthFragment {

    @Override
    protected ValueFormatter createDecorationFactory() {
        return new EnergyLabelFormatter(0, 3);
    }

    @Override
    protected int getBarCount() {
        // As period 3 this selects the monthly entry builder and year-start cache keys.
        return 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_year;
    }

}
