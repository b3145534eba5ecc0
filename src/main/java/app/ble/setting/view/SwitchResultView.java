/*
 * Untyped MVP view that receives a switch change and its result, each tagged with a type code.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface SwitchResultView extends MvpView {
    void onSwitchChanged(boolean enabled, int type);

    void onSwitchResult(boolean success, int type);
}
