package com.mibetro.sport.home.devices.common.watchface.data;

import com.mibetro.sport.common.event.MessageEvent;

/**
 * Description:
 * 成功设置表盘的事件
 */
public class FaceSetEvent implements MessageEvent {
}
