/*
 * An event without data, whose type alone marks a device list change.
 */
package com.mibetro.sport.common.event;

public class DeviceListChangeEvent implements MessageEvent {

    public DeviceListChangeEvent() {}

}
