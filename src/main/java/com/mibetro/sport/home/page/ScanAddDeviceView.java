/*
 * Marker interface for the scan-and-add screen; it adds nothing beyond MvpView.
 */
package com.mibetro.sport.home.page;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface ScanAddDeviceView extends MvpView {

}
