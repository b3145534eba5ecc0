/*
 * MVP view over a list of setting items. It is told when an upgrade is found or checked, together
 * with its force flag and details, and also when to save an enabled state and when to reconnect.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter;

import java.util.List;

public interface OtaStatusView extends MvpView<List<BleSettingAdapter.SettingItem>> {
    void onUpgradeFound(boolean force, MaiWatchModel.UpgradeInfo upgradeInfo);

    void onSaveState(boolean enabled);

    void onReconnect();

    void onUpgradeChecked(boolean force, MaiWatchModel.UpgradeInfo upgradeInfo);
}
