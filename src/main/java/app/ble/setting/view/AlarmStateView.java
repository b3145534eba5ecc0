/*
 * Refreshable MVP view whose data is a Notification2 message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Notification2;

public interface AlarmStateView extends RefreshableView<Notification2> {
}
