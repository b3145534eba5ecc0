/*
 * MVP view bound to a WidgetGroupModel that also shows a list of widget items and a loading state.
 */
package app.ble.setting.view;

import app.proto.messages.BleWidgetItem;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;

import java.util.List;

public interface WidgetGroupView extends MvpView<WidgetGroupModel> {
    void setLoading(boolean refreshing);

    void showWidgets(List<BleWidgetItem> widgets);
}
