/*
 * Presenter for the scan-and-add screen; it does nothing when a view attaches.
 */
package com.mibetro.sport.home.page;

import com.mibetro.sport.common.base.mvp.RxPresenter;

public class ScanAddDevicePresenter extends RxPresenter<ScanAddDeviceView> {

  @Override
  protected void onViewAttached() {

  }

}
