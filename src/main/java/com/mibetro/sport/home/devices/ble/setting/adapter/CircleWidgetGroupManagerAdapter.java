/*
 * Widget group adapter whose protected constructor passes null to the parent constructor.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

public class CircleWidgetGroupManagerAdapter extends WidgetGroupManagerAdapter{

    protected CircleWidgetGroupManagerAdapter() {
        super(null);
    }
}
