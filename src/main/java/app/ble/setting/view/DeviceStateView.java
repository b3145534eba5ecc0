/*
 * Refreshable MVP view whose data is a Toggle message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Toggle;

public interface DeviceStateView extends RefreshableView<Toggle> {
}
