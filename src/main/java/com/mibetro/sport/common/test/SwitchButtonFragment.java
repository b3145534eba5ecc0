/*
 * Test screen for SwitchButton that wires callbacks on two switches and a button that forces one
 * of them checked. The callback registered on testSwitchButton rescales both state views of the
 * other switch according to that switch's scroll percent. The checked-change and scroll-state
 * callbacks on switchButton do nothing.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.button.SwitchButton;

public class SwitchButtonFragment extends BaseTitleBarFragment {

    @BindView(R.id.sb_switch)
    SwitchButton switchButton;
    @BindView(R.id.sb_test)
    SwitchButton testSwitchButton;
    @BindView(R.id.button)
    Button button;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_switch_button;
    }

    @Override
    protected void initView(View view) {
        setTitleText("SwitchButton");

        switchButton.setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, ISwitchButton isb) {
            }
        });
        testSwitchButton.setOnViewPositionChangeCallback(new ISwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(ISwitchButton isb) {
                // Maps the scroll percent to a vertical scale: 0 gives 0.2, 0.5 gives 0.6 and 1
                // gives 1.0. The same scale is applied to both the normal and checked views of
                // switchButton.
                float f = (0.2f + 0.8f * switchButton.getScrollPercent());
                switchButton.getViewNormal().setScaleY(f);
                switchButton.getViewChecked().setScaleY(f);
            }
        });

        switchButton.setOnScrollStateChangeCallback(new ISwitchButton.OnScrollStateChangeListener() {
            @Override
            public void onScrollStateChanged( ISwitchButton.ScrollState oldState, ISwitchButton.ScrollState newState, ISwitchButton isb) {
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testSwitchButton.setChecked(true,false);
            }
        });

    }
}
