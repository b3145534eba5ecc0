package com.mibetro.sport.mine.lab;

import com.mibetro.sport.common.base.mvp.MvpView;

/**
 * View side of the capture screen. showData receives the presenter's state values, and
 * showHidPermissionDialog is called when the HID link cannot be started.
 */
public interface DeviceCaptureView extends MvpView<Integer> {
    void showToastResource(int stringId);

    void showHidPermissionDialog();

}
