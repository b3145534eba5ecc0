/*
 * Base for groups whose widget is a TrackInfo holding several items. Residency ignores the items:
 * both per-widget hooks return false, and isResident() is overridden to be true only for the add
 * row, so isHeadResident() stays false. equals compares the row fields first, then the items by
 * kind, code and subType.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import androidx.annotation.Nullable;

import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;

public class WidgetGroupModel extends WidgetModel<TrackInfo> {
    public WidgetGroupModel(int type) {
        super(type);
    }

    public WidgetGroupModel(int type, boolean isHide, TrackInfo widget) {
        super(type, isHide, widget);
    }

    @Override
    protected boolean isResident(TrackInfo widget) {
        return false;
    }

    @Override
    protected boolean isHeadResident(TrackInfo widget) {
        return false;
    }

    @Override
    public boolean isResident() {
        return type == ITEM_TYPE_ADD;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance is equal at once. Otherwise obj is read as a WidgetGroupModel, and
        // a null widget on either side counts as unequal.
        if (super.equals(obj)) {
            return true;
        }
        WidgetGroupModel other = (WidgetGroupModel) obj;
        // Row fields come first, so the same items placed at a different index or target index are
        // unequal.
        if (other.type != type || other.isHide != isHide || other.index != index || other.targetIndex != targetIndex) {
            return false;
        }
        TrackInfo otherWidget = other.widget;
        if (widget == null || otherWidget == null || widget.mode != otherWidget.mode || widget.priority != otherWidget.priority) {
            return false;
        }
        if (otherWidget.entries == null || widget.entries == null || otherWidget.entries.length != widget.entries.length) {
            return false;
        }
        // Category, groupStyle and goal are not compared; two items that differ only in goal value
        // count as equal.
        for (int i = 0; i < otherWidget.entries.length; i++) {
            BleWidgetItem item = widget.entries[i];
            BleWidgetItem otherItem = otherWidget.entries[i];
            if (item.kind != otherItem.kind || item.code != otherItem.code || item.subType != otherItem.subType) {
                return false;
            }
        }
        return true;
    }
}
