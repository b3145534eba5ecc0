/*
 * Refreshable MVP view whose data is a Ping message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Ping;

public interface StepGoalView extends RefreshableView<Ping> {
}
