/*
 * Shows the energy explanation layout under a title bar. Its only work at view setup is setting
 * the bar's title from a string resource.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;

public class UnderstandEnergyFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_understand_energy;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle(getString(R.string.data_energy_understand_title));
    }
}
