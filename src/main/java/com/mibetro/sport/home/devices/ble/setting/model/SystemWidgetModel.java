package com.mibetro.sport.home.devices.ble.setting.model;

import android.content.Context;
import android.util.Pair;

import app.proto.messages.SystemWidget;

import com.mibetro.sport.R;

/**
 * System widget entry. Residency depends only on the widget's position.
 */
public class SystemWidgetModel extends WidgetModel<SystemWidget> {
    public SystemWidgetModel(int type) {
        super(type);
    }

    public SystemWidgetModel(int type, boolean isHide, SystemWidget widget) {
        super(type, isHide, widget);
    }

    @Override
    protected boolean isResident(SystemWidget widget) {
        // Positions 100 and above are resident. The null check covers direct calls, since isResident()
        // already checks for null.
        return widget != null && widget.position >= 100;
    }

    @Override
    protected boolean isHeadResident(SystemWidget widget) {
        // Head-resident positions are 0 to 9 inclusive. This range does not overlap the resident one.
        // Positions 10 to 99 and negative ones are neither.
        return widget != null && widget.position < 10
                && widget.position >= 0;
    }

    /**
     * Returns (name, drawable id) by the widget's id, which is its type. Unknown types give (null,
     * -1), as in the rect model. widget must be non-null, since its id is read at once.
     */
    public static Pair<String, Integer> getWidgetNamePair(Context context, SystemWidget widget) {
        String name;
        int icon;
        switch (widget.id) {
            case 2:
                name = context.getString(R.string.ble_widget_fitness);
                icon = R.drawable.ic_widget_fitness;
                break;
            case 3:
                name = context.getString(R.string.data_type_heart_rate);
                icon = R.drawable.ic_widget_headrate;
                break;
            case 4:
                name = context.getString(R.string.data_type_press);
                icon = R.drawable.ic_widget_pressure;
                break;
            case 5:
                name = context.getString(R.string.data_type_energy);
                icon = R.drawable.ic_widget_energy;
                break;
            case 6:
                name = context.getString(R.string.data_type_sleep);
                icon = R.drawable.ic_widget_sleep;
                break;
            case 20:
                name = context.getString(R.string.data_type_spo2);
                icon = R.drawable.ic_widget_spo2;
                break;
            case 18:
                name = context.getString(R.string.ble_widget_music);
                icon = R.drawable.ic_widget_music;
                break;
            case 17:
                name = context.getString(R.string.ble_widget_clock);
                icon = R.drawable.ic_widget_home;
                break;
            case 19:
                name = context.getString(R.string.amazon_alexa);
                icon = R.drawable.ic_widget_alexa;
                break;
            case 13:
                name = context.getString(R.string.ble_widget_weather);
                icon = R.drawable.ic_widget_weather;
                break;
            case 14:
                name = context.getString(R.string.ble_widget_stock);
                icon = R.drawable.ic_widget_stock;
                break;
            case 32:
                name = context.getString(R.string.ble_widget_pay);
                icon = R.drawable.ic_widget_alipay;
                break;
            case 33:
                name = context.getString(R.string.ble_widget_card);
                icon = R.drawable.ic_widget_card;
                break;
            case 16:
                name = context.getString(R.string.ble_widget_sport);
                icon = R.drawable.ic_widget_sport;
                break;
            case 9:
                name = context.getString(R.string.ble_settings_schedule);
                icon = R.drawable.ic_widget_calendar;
                break;
            default:
                name = null;
                icon = -1;
                break;

        }
        return new Pair<>(name, icon);
    }
}
