/*
 * Holds one row of the widget settings list: row type (0 hide label, 1 data, 2 add), hidden flag,
 * a widget of type T, and the current and target index. The public residency checks return false
 * for a null widget and otherwise defer to the subclass hooks.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import java.io.Serializable;

public abstract class WidgetModel<T> implements Serializable {
    private static final long serialVersionUID = 2611556444074013268L;
    public static final int ITEM_TYPE_HIDE_LABEL = 0;
    public static final int ITEM_TYPE_DATA = 1;
    public static final int ITEM_TYPE_ADD = 2;

    public int type;
    public boolean isHide;
    public T widget;
    public int index = 0;
    public int targetIndex = 0;

    public WidgetModel(int type) {
        this.type = type;
    }

    public WidgetModel(int type, boolean isHide, T widget) {
        this.type = type;
        this.isHide = isHide;
        this.widget = widget;
    }

    public boolean isResident() {
        if (widget != null) {
            return isResident(widget);
        }
        return false;
    }

    public boolean isHeadResident() {
        if (widget != null) {
            return isHeadResident(widget);
        }
        return false;
    }

    protected abstract boolean isResident(T widget);

    protected abstract boolean isHeadResident(T widget);

    /**
     * Sets both fields so the target starts equal to the current position; writing index alone
     * would leave targetIndex at its old value.
     */
    public void setIndex(int index) {
        this.index = index;
        this.targetIndex = index;
    }
}
