/*
 * Refreshable MVP view whose data is a Transfer message; it adds no methods.
 */
package app.ble.setting.view;

import app.proto.messages.Transfer;

public interface ProductInfoView extends RefreshableView<Transfer> {
}
