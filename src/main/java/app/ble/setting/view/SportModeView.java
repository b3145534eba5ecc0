/*
 * Refreshable MVP view whose data is a WindowSetting message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.WindowSetting;

public interface SportModeView extends RefreshableView<WindowSetting> {
}
