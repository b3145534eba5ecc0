/*
 * An event describing an alarm clock edit. It holds the edited bean and a type code that its three
 * predicates test. Because they compare one field, at most one of isAdded, isDelete and isRequest
 * is true.
 */
package com.mibetro.sport.common.event;

import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;

import java.util.List;

public class EditAlarmClockEvent implements MessageEvent {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_REQUEST = 2;
    public static final int TYPE_DELETE = 3;

    private AlarmClockBean alarmClockBean = null;
    private List<AlarmClockBean> list = null;
    private int type = TYPE_ADD;

    /**
     * The flag picks the type: true gives TYPE_ADD and false gives TYPE_DELETE. For example,
     * passing false makes isDelete true and isAdded false.
     */
    public EditAlarmClockEvent(boolean added, AlarmClockBean bean) {
        alarmClockBean = bean;
        if (added) {
            type = TYPE_ADD;
        } else {
            type = TYPE_DELETE;
        }
    }

    public AlarmClockBean getAlarmClockBean() {
        return alarmClockBean;
    }

    public List<AlarmClockBean> getList() {
        return list;
    }

    public boolean isAdded() {
        return type == TYPE_ADD;
    }

    public boolean isDelete() {
        return type == TYPE_DELETE;
    }

    public boolean isRequest() {
        return type == TYPE_REQUEST;
    }
}
