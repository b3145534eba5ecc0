package app.ble.setting.view;

import app.proto.messages.SportModeConfig;

public interface SportModeView extends RefreshableView<SportModeConfig> {
}
