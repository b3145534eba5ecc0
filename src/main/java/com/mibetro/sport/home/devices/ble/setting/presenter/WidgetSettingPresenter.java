/*
 * Common base for widget-list presenters. It stores the device as a WearDeviceModel, cast from the
 * constructor argument, and declares the load and save pair that subclasses implement against a
 * WidgetListView.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.ble.setting.view.WidgetListView;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;

import java.util.List;

/**
 * 小部件和小字段都可以抽象并封装成所需要的model
 */
public abstract class WidgetSettingPresenter extends RxPresenter<WidgetListView> {
    protected WearDeviceModel device;

    public WidgetSettingPresenter(DeviceModel2 model) {
        this.device = (WearDeviceModel) model;
    }

    public abstract void loadWidgets();

    public abstract void saveWidgets(final List<WidgetModel> widgetList);
}
