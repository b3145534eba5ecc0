/*
 * Base for settings fragments whose presenter is a BaseCommandPresenter over a RefreshableView. It
 * reads the string argument "key_param1" into param before super.onAttach runs, and
 * BedTimeModeFragment passes that value to its presenter.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.Context;

import app.ble.setting.view.RefreshableView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.BaseCommandPresenter;
import com.xiaomi.common.util.ToastUtil;

public abstract class BaseSetFragment<V extends RefreshableView, P extends BaseCommandPresenter<V>>
        extends BaseMvpTitleBarFragment<V, P> {

    /**
     * Stays null when the fragment has no arguments or no "key_param1" entry.
     */
    protected String param;

    @Override
    public void onAttach(Context context) {
        if (getArguments() != null) {
            this.param = getArguments().getString("key_param1");
        }
        super.onAttach(context);
    }

    /**
     * Only shows the generic settings-error toast; it does not reload anything.
     */
    public void reload() {
        ToastUtil.showToastResource(R.string.common_set_error);
    }
}
