/*
 * Shows a sleep explanation screen with a titled bar. Both exit hooks, the back-press check and
 * handleBackOrFinish, post a SleepVisibleEvent on the default EventBus before running the base
 * behavior.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.event.SleepVisibleEvent;
import com.mibetro.sport.common.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class UnderstandSleepFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_understand_sleep;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        titleBar.setTitle(getString(R.string.data_sleep_understand));
    }

    @Override
    public boolean isBackPressedHandled() {
        // The event goes out before the base check and whether or not the base handles the press.
        EventBus.getDefault().post(new SleepVisibleEvent());
        return super.isBackPressedHandled();
    }

    @Override
    protected void handleBackOrFinish() {
        EventBus.getDefault().post(new SleepVisibleEvent());
        super.handleBackOrFinish();
    }
}
