/*
 * Untyped MVP view that takes a single enabled state and nothing else.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface FlagView extends MvpView {
    void setEnabledState(boolean enabled);
}
