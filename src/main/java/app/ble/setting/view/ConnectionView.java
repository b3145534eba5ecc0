/*
 * Refreshable MVP view whose data is a Chat message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Chat;

public interface ConnectionView extends RefreshableView<Chat> {
}
