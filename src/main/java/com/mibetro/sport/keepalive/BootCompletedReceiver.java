/*
 * Reacts to the boot broadcast by re-arming keep-alive through KeepAliveHelper (work, alarm,
 * service) and then trying to reconnect the current device. Every other action only gets logged.
 */
package com.mibetro.sport.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveLogger.info("BootCompletedReceiver onReceiver");
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            KeepAliveHelper.getInstance().updateKeepAlive();
            KeepAliveHelper.getInstance().startConnect();
        }
    }
}
