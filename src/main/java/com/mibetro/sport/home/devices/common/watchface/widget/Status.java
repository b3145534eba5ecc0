/*
 * Load states: in progress, failed, more, finished, and not shown.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

public enum Status {
    LOADING,
    FAIL,
    MORE,
    DONE, // 加载完毕
    INVISIBLE // 不要显示
}
