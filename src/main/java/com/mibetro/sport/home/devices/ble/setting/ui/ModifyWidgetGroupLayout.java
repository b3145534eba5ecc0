package com.mibetro.sport.home.devices.ble.setting.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ModifyWidgetGroupLayout extends ConstraintLayout {
    /**
     * The only constructor. It is protected, so instances come only from subclasses.
     */
    protected ModifyWidgetGroupLayout() {
        super(null);
    }
}
