/*
 * Card that shows one device's name, icon, connection status and a connect or battery button.
 * onFinishInflate looks up the child views; bind registers status and battery listeners on the
 * device and fills the views; device events then reach updateStatus or showBattery;
 * onDetachedFromWindow removes the listeners and drops the device. bind touches the child views,
 * so it must come after inflation.
 */
package com.mibetro.sport.home.page;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import app.logger.AppLogger;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.device.model.DeviceModel2;

public class DeviceHomeDeviceView extends LinearLayout {

    private TextView nameView;
    private ImageView iconView;
    private TextView statusView;
    private TextView connectView;

    /**
     * Device whose events this card follows; null before bind and after detach.
     */
    private DeviceModel2 device;
    /**
     * Kept in fields so the same instances go to addEventListener and removeEventListener. Each
     * method reference would otherwise create a new object.
     */
    private Consumer<Object> statusListener = this::onStatusChanged;
    private Consumer<Object> batteryListener = this::onBatteryChanged;

    public DeviceHomeDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The event payload must be an Integer; anything else fails the cast, and null fails unboxing.
     */
    private void onStatusChanged(Object data) {
        this.updateStatus((int) data);
    }

    private void onBatteryChanged(Object data) {
        showBattery((int) data);
    }

    /**
     * Logs the raw value, then clamps it to 0..100 before showing it, so -5 shows 0 and 130 shows
     * 100. The log line needs a bound device.
     */
    private void showBattery(int battery) {
        AppLogger.info(String.format("%s did:%s sync battery success,value:%d", "|DEVICE|", device.getDid(), battery));
        if (battery < 0) {
            battery = 0;
        }
        if (battery > 100) {
            battery = 100;
        }

        connectView.setVisibility(VISIBLE);
        connectView.setText(getResources().getString(R.string.device_electric_value_percent, battery));

    }

    public void bind(DeviceModel2 device, OnClickListener connectClickListener) {
        // When rebinding to a different device, removeEventListener is first called on the old
        // device with the same listeners. Rebinding the same device skips this.
        if (this.device != null && this.device != device) {
            this.device.removeEventListener(DeviceEvent.DEVICE_STATUS, statusListener);
            this.device.removeEventListener(DeviceEvent.DEVICE_BATTERY, batteryListener);
        }
        this.device = device;
        this.device.addEventListener(DeviceEvent.DEVICE_STATUS, statusListener);
        this.device.addEventListener(DeviceEvent.DEVICE_BATTERY, batteryListener);
        nameView.setText(device.getName());
        GlideHelper.loadDeviceImage(iconView, this.device, 2);

        connectView.setOnClickListener(connectClickListener);
        // Shows the current connection state at once instead of waiting for the next status event.
        updateStatus(this.device.getConnectState());
    }

    /**
     * 根据连接状态更新状态文字与连接按钮，已连接时以数字方式显示电量
     *
     * @param status
     */
    public void updateStatus(int status) {
        // Codes 1 and 4 show not connected with a clickable connect button, 2 shows connecting,
        // and 3, 5, 6 and 7 show connected with the battery; any other code leaves the views as
        // they were.
        switch (status) {
            case 1:
            case 4:
                statusView.setText(R.string.device_status_not_connected);
                statusView.setTextColor(getResources().getColor(R.color.text_color_999));
                connectView.setVisibility(VISIBLE);
                connectView.setClickable(true);
                connectView.setText(R.string.common_connect);
                connectView.setTextColor(getResources().getColor(R.color.common_primary));
                break;
            case 2:

                statusView.setVisibility(VISIBLE);
                statusView.setText(R.string.device_status_connecting);
                statusView.setTextColor(getResources().getColor(R.color.common_primary));
                connectView.setVisibility(VISIBLE);
                connectView.setClickable(false);
                connectView.setText("");
                break;
            case 3:
            case 5:
            case 6:
            case 7:

                statusView.setText(R.string.device_status_connected);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                connectView.setVisibility(VISIBLE);
                connectView.setClickable(false);
                // A battery of 0 or missing device info leaves the button text empty.
                if (device != null && device.getDeviceInfo() != null && device.getDeviceInfo().getBattery() > 0) {
                    connectView.setText(getResources().getString(R.string.device_electric_value_percent, device.getDeviceInfo().getBattery()));
                } else {
                    connectView.setText("");
                }
                break;
            default:
                break;
        }
        // Dereferences device, so calling updateStatus before bind throws.
        AppLogger.debug(String.format("%s DeviceHomeDeviceView did:%s updateStatus:%d\n\n", "|DEVICE|", device.getDid(), status));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The device is cleared so a later bind does not call removeEventListener on it a second
        // time.
        if (this.device != null) {
            this.device.removeEventListener(DeviceEvent.DEVICE_STATUS, statusListener);
            this.device.removeEventListener(DeviceEvent.DEVICE_BATTERY, batteryListener);
            this.device = null;
        }
    }

    /**
     * The layout must contain all four ids, or the fields stay null and bind fails.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.device_name);
        iconView = findViewById(R.id.device_icon);
        statusView = findViewById(R.id.device_status);
        connectView = findViewById(R.id.device_connect);
    }
}
