/*
 * Adds reload to the MVP view for data of type T; the views here that are bound to message types
 * extend it.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface RefreshableView<T> extends MvpView<T> {
    void reload();
}
