/*
 * A ConstraintLayout subclass that adds no behavior; its only constructor is protected, so only
 * subclasses and this package can call it.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ModifyWidgetGroupLayout extends ConstraintLayout {
    protected ModifyWidgetGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
