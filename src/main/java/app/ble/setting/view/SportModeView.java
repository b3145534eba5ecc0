package app.ble.setting.view;

import lib.wear.proto.SportModeConfig;

public interface SportModeView extends RefreshableView<SportModeConfig> {
}
