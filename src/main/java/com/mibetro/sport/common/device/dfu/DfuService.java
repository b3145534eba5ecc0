/*
 * Concrete subclass of the Nordic DFU library's base service. Its getNotificationTarget returns
 * null.
 */
package com.mibetro.sport.common.device.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
