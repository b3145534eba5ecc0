/*
 * Title-bar fragment for weather help. Its view teardown empties a raw HashMap view cache after
 * the base class has destroyed the view.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import android.view.View;

import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;

import java.util.HashMap;

import kotlin.NotImplementedError;

/**
 * 天气帮助
 */
public final class WeatherHelpFragment extends BaseTitleBarFragment {

    private HashMap viewCache;

    @Override
    protected void initView(View view) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    protected int getLayoutId() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Public so it can be called outside onDestroyView; it does nothing while the cache map is
     * null.
     */
    public void clearViewCache() {
        if (null != this.viewCache) {
            viewCache.clear();
        }
    }
}
