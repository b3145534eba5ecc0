/*
 * Refreshable MVP view whose data is an Envelope8 message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Envelope8;

public interface HeartRateView extends RefreshableView<Envelope8> {
}
