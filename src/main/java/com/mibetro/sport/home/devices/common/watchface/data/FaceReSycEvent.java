package com.mibetro.sport.home.devices.common.watchface.data;

import com.mibetro.sport.common.event.MessageEvent;

/**
 * Description:
 * 表盘重新同步的事件
 */
public class FaceReSycEvent implements MessageEvent {
}
