/*
 * Refreshable MVP view whose data is a Settings3 message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Settings3;

public interface SleepView extends RefreshableView<Settings3> {
}
