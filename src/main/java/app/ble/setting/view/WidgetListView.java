/*
 * MVP view over a list of WidgetModel entries that also shows whether it is refreshing.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;

import java.util.List;

public interface WidgetListView extends MvpView<List<WidgetModel>> {
    void setRefreshing(boolean refreshing);
}
