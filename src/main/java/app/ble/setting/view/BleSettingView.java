/*
 * MVP view over a list of language package entries. It also shows progress, a numeric range, error
 * codes, enabled and checked states, and a signal that settings have loaded.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.ble.setting.model.LanguagePackageInfo;

import java.util.List;

public interface BleSettingView extends MvpView<List<LanguagePackageInfo>> {
    void showProgress(int percent);

    void showRange(int min, int max);

    void setEnabled(boolean enabled);

    void onSettingsLoaded();

    void showError(int error);

    void setChecked(boolean checked);
}
