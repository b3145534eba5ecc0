/*
 * Turns a TrackInfo container from the watch into the list of widget group models for the view.
 * parseWidgets keeps the container header in styleConfig. It sorts the items by ascending
 * priority, wraps each in a CircleWidgetGroupModel, and appends one more model built with argument
 * 2 at the end. onViewAttached only sets the default style range 1 to 4.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.proto.messages.TrackInfo;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WidgetGroupListPresenter extends BaseWidgetPresenter {

    public WidgetGroupListPresenter(DeviceModel2 device) {
        super(device);
    }

    @Override
    protected List<WidgetModel> parseWidgets(TrackInfo.Container result) {
        styleConfig = result.header;
        List<WidgetModel> list = new ArrayList<>();
        List<TrackInfo> items = new ArrayList<>(Arrays.asList(result.items));
        // Sorting a copy leaves result.items in its original order. Collections.sort is stable, so
        // items with equal priority keep their relative order.
        Collections.sort(items, (o1, o2) -> o1.priority - o2.priority);
        for (TrackInfo item : items) {
            list.add(new CircleWidgetGroupModel(1, false, item));
        }
        list.add(new CircleWidgetGroupModel(2));
        return list;
    }

    @Override
    protected void onViewAttached() {
        defaultMinStyle = 1;
        defaultMaxStyle = 4;
    }
}
