/*
 * Shows the phone's calendars and handles the per-device calendar sync switch, which
 * BleSharePrefConfig stores under the device id. On attach, and whenever loadCalendarEvents is
 * called, the calendars are read and sent to the view, but only while sync is on. A read error
 * shows an unknown-error toast. setCalendarSyncEnabled saves the switch and sends it to the
 * device; when the switch is turned on, it also starts a calendar sync for that device.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.CalendarListView;
import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.home.devices.ble.calendar.CalendarInfo;
import com.mibetro.sport.home.devices.ble.calendar.CalendarReader;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;

import java.util.List;

public class CalendarSyncPresenter extends RxPresenter<CalendarListView> {

    private final String deviceMac;

    public CalendarSyncPresenter(String mac) {
        deviceMac = mac;
    }

    public boolean isCalendarSyncEnabled() {
        return BleSharePrefConfig.getInstance().isSyncCalendarEnable(deviceMac);
    }

    @Override
    protected void onViewAttached() {
        loadCalendarEvents();
    }

    public void loadCalendarEvents() {
        // With sync off, no read happens and the view is not updated.
        if (!isCalendarSyncEnabled()) {
            return;
        }
        subscribeObservable(true, Observable.create(emitter -> {
            // Observable.create defers this body, so the calendars are read only when
            // subscribeObservable subscribes, not when loadCalendarEvents is called.
            emitter.onNext(CalendarReader.loadCalendars(WearableApplication.getInstance()));
            emitter.onComplete();
        }), new SimpleCallback<List<CalendarInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
            }

            @Override
            public void onNext(List<CalendarInfo> calendarInfos) {
                if (!isViewInvalid()) {
                    getView().showData(calendarInfos);
                }
            }
        });
    }

    public void setCalendarSyncEnabled(boolean isChecked) {
        // The preference is written before the device is told, so isCalendarSyncEnabled already
        // returns the new value for any later load.
        BleSharePrefConfig.getInstance().setIsSyncCalendarEnable(deviceMac, isChecked);
        DeviceManager.getInstance().getDeviceById(deviceMac).sendCalendarSyncSwitch(isChecked);
        if (isChecked) {
            SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
            // A sync starts only when the switch is turned on; turning it off sends the switch but
            // starts no sync.
            syncEngine.syncCalendarForDeviceId(deviceMac, true, null);
        }
    }

}
