/*
 * Callbacks the notification presenter uses to show the sorted app list and to revert a switch.
 */
package com.mibetro.sport.home.devices.ble.notify;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;

import java.util.List;

public interface NotifyView extends MvpView {
    void showNotifyItems(List<NotifyFragment.AppEntry> list);

    void revertSwitch(ISwitchButton switchButton);
}
