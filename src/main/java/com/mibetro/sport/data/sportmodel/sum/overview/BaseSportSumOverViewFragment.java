/*
 * Abstract base for the sport summary panels. Subclasses receive a UserWeightRecord through
 * setSummary and share one DecimalFormatter, while initView and reset do nothing here.
 */
package com.mibetro.sport.data.sportmodel.sum.overview;

import android.view.View;

import app.chart.format.DecimalFormatter;
import app.weight.model.UserWeightRecord;

import com.mibetro.sport.common.base.ui.BaseFragment;

public abstract class BaseSportSumOverViewFragment extends BaseFragment {
    protected DecimalFormatter formatter = new DecimalFormatter(0);

    @Override
    protected void initView(View view) {

    }

    /**
     * 设置汇总数据
     * @param summary 汇总数据
     */
    public abstract void setSummary(UserWeightRecord summary);

    public void reset() {
    }
}
