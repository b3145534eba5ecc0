/*
 * Loads and saves the device's system-widget layout (payload9) for a widget list view. loadWidgets
 * builds the list from the layout cached on the WearDeviceModel. If nothing is cached, it requests
 * the layout, and the reply refreshes that cache. buildWidgetList turns a layout into enabled
 * items, resident items, a divider and disabled items, and saveWidgets reverses that mapping. A
 * successful save caches the layout that was sent.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.SystemWidget;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.ble.setting.model.SystemWidgetModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.wear.api.WearApiResult;
import com.mibetro.sport.wear.api.WearApiBase;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemWidgetPresenter extends WidgetSettingPresenter {
    public SystemWidgetPresenter(DeviceModel2 device) {
        super(device);
    }

    private List<WidgetModel> buildWidgetList(SystemWidget.Layout layout) {
        List<WidgetModel> widgets = new ArrayList<>();

        List<SystemWidget> enabledWidgets = new ArrayList<>();
        List<SystemWidget> disabledWidgets = new ArrayList<>();
        List<SystemWidget> resident = new ArrayList<>();
        for (SystemWidget widget : layout.items) {
            // A position of 100 or above marks a resident item, which is kept apart whatever its
            // enabled flag says.
            if (widget.position >= 100) {
                resident.add(widget);
            } else if (widget.enabled) {
                enabledWidgets.add(widget);
            } else {
                disabledWidgets.add(widget);
            }
        }
        // Each group is sorted by ascending position, and the output runs enabled, resident,
        // divider, then disabled. Enabled items at 12 and 10, a resident at 100 and a disabled
        // item at 11 give [10, 12, 100, divider, 11].
        Collections.sort(resident, (v1, v2) -> v1.position - v2.position);
        Collections.sort(enabledWidgets, (v1, v2) -> v1.position - v2.position);
        Collections.sort(disabledWidgets, (v1, v2) -> v1.position - v2.position);

        for (SystemWidget widget : enabledWidgets) {
            widgets.add(new SystemWidgetModel(1, false, widget));
        }
        for (SystemWidget widget : resident) {
            widgets.add(new SystemWidgetModel(1, false, widget));
        }
        widgets.add(new SystemWidgetModel(0));
        for (SystemWidget widget : disabledWidgets) {
            // Disabled items are built with the flag true, while the enabled and resident items
            // pass false.
            widgets.add(new SystemWidgetModel(1, true, widget));
        }

        return widgets;
    }

    private void requestWidgetList() {
        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 28;
        device.getWearApi().sendProto(packet, true, result -> {
            onWidgetListResult(result);
        });
    }

    private void onWidgetListResult(WearApiResult result) {
        if (result.isSuccess()) {
            // Cached before the view check, so a late reply still updates the stored layout.
            device.setDeviceSettings(result.getPacket().getMessage().getPayload9());
        }

        if (isViewInvalid()) {
            return;
        }

        getView().dismissLoading();
        if (! result.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        } else {
            List<WidgetModel> widgetList = buildWidgetList(result.getPacket().getMessage().getPayload9());
            if (!isViewInvalid()) {
                getView().showData(widgetList);
            }
        }
    }

    @Override
    protected void onViewAttached() {

    }

    @Override
    public void loadWidgets() {
        // A cached layout skips the request. The cache is filled by a successful fetch or save.
        SystemWidget.Layout layout = device.getDeviceSettings();
        if (layout != null) {
            List<WidgetModel> widgetList = buildWidgetList(layout);
            if (!isViewInvalid()) {
                getView().showData(widgetList);
            }
        } else {
            requestWidgetList();
        }
    }

    @Override
    public void saveWidgets(final List<WidgetModel> widgetList) {
        if (!device.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }

        final List<SystemWidget> values = new ArrayList<>();
        int index = 0;
        boolean isEnabled = true;
        for (WidgetModel widget : widgetList) {
            // The divider (type 0) switches every later non-resident item to disabled.
            if (widget.type == 0) {
                isEnabled = false;
                continue;
            }
            if (!(widget.widget instanceof SystemWidget)) {
                continue;
            }

            SystemWidget value = new SystemWidget();
            // Only id is copied from the existing widget, and position and enabled are set below.
            SystemWidget systemWidget = (SystemWidget) widget.widget;
            value.id = systemWidget.id;
            // Resident items keep their original position and are always sent enabled, without
            // taking an index.
            if (widget.isResident() || widget.isHeadResident()) {
                value.position = systemWidget.position;
                value.enabled = true;
                values.add(value);
                continue;
            }

            // Other items are renumbered from 10 in list order, counting straight across the
            // divider. [A, B, resident R, divider, C] sends A 10 and B 11 enabled, R at its old
            // position, and C 12 disabled.
            value.position = index + 10;
            value.enabled = isEnabled;
            values.add(value);
            index++;
        }

        SystemWidget.Layout systemWidgetLayout = new SystemWidget.Layout();
        systemWidgetLayout.items = values.toArray(new SystemWidget[]{});

        MessageEnvelope envelope = new MessageEnvelope();
        envelope.setPayload9Builder(systemWidgetLayout);
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 27;
        packet.setMessage(envelope);

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        device.getWearApi().sendProto(packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (result.isSuccess()) {
                    // Caches the layout that was sent, so the next loadWidgets shows it without
                    // asking the device.
                    device.setDeviceSettings(envelope.getPayload9());
                }

                if (isViewInvalid()) {
                    return;
                }
                // Loading is dismissed here only on failure, while setRefreshing receives the
                // success flag in both cases.
                if (! result.isSuccess()) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    getView().dismissLoading();
                }
                getView().setRefreshing(result.isSuccess());
            }
        });
    }
}
