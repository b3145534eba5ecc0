/*
 * MVP view that shows an array of Priority flags and can be shown or hidden.
 */
package app.ble.setting.view;

import app.proto.messages.Priority;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface ArrayFlagView extends MvpView {
    void showItems(Priority[] flags);

    void setVisible(boolean visible);
}
