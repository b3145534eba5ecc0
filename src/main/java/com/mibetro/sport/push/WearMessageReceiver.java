/*
 * A broadcast receiver whose onReceive has an empty body, so each intent it receives is dropped
 * unhandled.
 */
package com.mibetro.sport.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 手表消息接收类
 */
public class WearMessageReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
