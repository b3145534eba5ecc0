package com.mibetro.sport.home.devices.common.watchface.data;

import com.mibetro.sport.common.event.MessageEvent;

/**
 * Description:
 * 成功安装表盘的事件
 */
public class FaceInstallEvent implements MessageEvent {
}
