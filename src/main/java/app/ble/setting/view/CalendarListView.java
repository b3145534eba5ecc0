/*
 * MVP view whose data is a list of CalendarInfo entries; it adds no methods.
 */
package app.ble.setting.view;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.ble.calendar.CalendarInfo;

import java.util.List;

public interface CalendarListView extends MvpView<List<CalendarInfo>> {
}
