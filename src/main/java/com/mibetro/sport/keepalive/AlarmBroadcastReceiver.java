/*
 * Alarm target: each time the keep-alive alarm fires, it asks KeepAliveHelper to reconnect the
 * current device and then restart the keep-alive service.
 */
package com.mibetro.sport.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveLogger.info("AlarmBroadcastReceiver.onReceive");
        KeepAliveHelper.getInstance().startConnect();
        KeepAliveHelper.getInstance().startService();
    }

}
