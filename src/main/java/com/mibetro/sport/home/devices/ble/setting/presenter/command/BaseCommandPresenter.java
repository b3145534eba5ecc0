/*
 * Base for presenters that read one settings record from a device, let a subclass change it, and
 * write it back. Subclasses supply requestData and saveData. onViewAttached reads the record and
 * shows it. updateData chains a fresh read, the caller's transform and a save, then shows the
 * saved record. A failed read or write dismisses loading and asks the view to reload. Every view
 * call is guarded by isViewInvalid, so callbacks that arrive after detach do not touch the view.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.RefreshableView;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.Callback;

import kotlin.jvm.functions.Function1;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseCommandPresenter<V extends RefreshableView> extends RxPresenter<V> {

    /**
     * Device id that subclasses pass to DeviceManager.getDeviceById; it is set once, at
     * construction.
     */
    protected final String deviceMac;

    public BaseCommandPresenter(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * On success, loading stays up; the callback dismisses it, as onDataLoaded and onDataSaved do.
     * The callback may be null, in which case a successful read is dropped.
     */
    private void requestWithCallback(Action1<Object> callback) {
        if (!isViewInvalid()) {
            getView().showLoading(false);
        }
        requestData(new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.call(data);
                }
            }

            @Override
            public void onError(int code) {
                if (!isViewInvalid()) {
                    getView().dismissLoading();
                    getView().reload();
                }
            }
        });
    }

    private void onDataLoaded(Object data) {
        if (!isViewInvalid()) {
            getView().showData(data);
            getView().dismissLoading();
        }
    }

    private void onDataSaved(Object data) {
        if (!isViewInvalid()) {
            getView().showData(data);
            getView().dismissLoading();
        }
    }

    protected abstract void requestData(Callback<Object> callback);

    // Reads the current setting from the device, applies the change and writes it back.
    protected void updateData(Function1<Object, Object> transmit) {
        if (!isViewInvalid()) {
            ((RefreshableView) getView()).showLoading(false);
        }
        // Each change starts with a new read, so the transform edits the device's current record
        // rather than what the view last showed. If that read fails, nothing is saved.
        requestWithCallback(data -> {
            Object next = transmit.invoke(data);
            saveWithCallback(next, () -> {
                onDataSaved(next);
            });
        });

    }

    protected abstract void saveData(Object data, Callback<Boolean> callback);

    /**
     * The then action runs on any onSuccess, whatever Boolean value it carries. It does not run on
     * onError.
     */
    private void saveWithCallback(Object data, Action0 then) {
        if (!isViewInvalid()) {
            ((RefreshableView) getView()).showLoading(false);
        }
        saveData(data, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                then.call();
            }

            @Override
            public void onError(int code) {
                if (!isViewInvalid()) {
                    getView().dismissLoading();
                    getView().reload();
                }
            }
        });
    }

    @Override
    protected void onViewAttached() {
        requestWithCallback(data -> {
            onDataLoaded(data);
        });
    }
}
