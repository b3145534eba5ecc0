/*
 * Builds the app's small pop-up UIs: an anchored two-row menu for adding a device, and modal
 * CommonDialog pickers for a date, a number, a time, single-choice lists and a firmware update
 * prompt. Each dialog method sets up a picker view and passes it to a CommonDialog.Builder. It
 * then wires cancel and confirm handlers that read the picker, hand the value to the caller's
 * RxJava callback and dismiss the dialog, and shows it at once. The menu and the firmware prompt
 * leave through NavigationHelper.startFragment, which opens the chosen fragment in the shared host
 * activity. All methods are static and keep no state.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.DatePicker;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.ui.BleUpdateFragment;
import com.mibetro.sport.home.devices.common.device.add.AddDeviceFragment;
import com.mibetro.sport.home.page.ScanAddDeviceFragment;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class DialogHelper {
    /**
     * Shows a modal popup below view. The first row opens the scan-to-add page and the second the
     * manual add page, both built with flag true. The popup closes after any tap.
     */
    public static void showAddDeviceMenu(View view) {
        Context context = view.getContext();
        List<String> items = new ArrayList<String>();
        items.add(context.getString(R.string.device_scan_title));
        items.add(context.getString(R.string.common_add_device));
        // The popup is as wide as its widest item
        int maxTextWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            // Each label is inflated in the same row layout the adapter uses and measured without
            // limits, so the measured width is what that row really needs.
            TextView textView = (TextView) View.inflate(context, R.layout.layout_list_pop_item, null);
            textView.setText(items.get(i));
            textView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            maxTextWidth = Math.max(maxTextWidth, textView.getMeasuredWidth());
        }
        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        // Rows reuse layout_list_pop_item, with each string placed in the TextView whose id is
        // R.id.nemu.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.layout_list_pop_item, R.id.nemu, items);
        listPopupWindow.setAdapter(adapter);

        listPopupWindow.setWidth(maxTextWidth);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sport_pop_window_bg));
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setVerticalOffset(DensityUtil.dp2px(8.0f));
        // Moving left by the popup width and right by the anchor width lines up the popup's right
        // edge with the anchor's right edge. For a 300 px popup on a 48 px anchor the offset is
        // -252, so the popup spans from 252 px left of the anchor to its right edge.
        listPopupWindow.setHorizontalOffset(-maxTextWidth + view.getWidth());
        // As a modal, the popup takes focus, so a touch outside only closes it instead of reaching
        // the views behind.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener((parent, view1, position, id) -> {
           // Positions follow the order of items: 0 is the scan entry and 1 is the manual entry.
           // Any other position only dismisses.
           if(position == 0) {
               FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
               paramsBuilder.setFragmentClass(ScanAddDeviceFragment.class);
               paramsBuilder.setFlag(true);
               FragmentParams params = paramsBuilder.build();
               NavigationHelper.getInstance().startFragment(context, params);
           }else if(position == 1){
               FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
               paramsBuilder.setFragmentClass(AddDeviceFragment.class);
               paramsBuilder.setFlag(true);
               FragmentParams params = paramsBuilder.build();
               NavigationHelper.getInstance().startFragment(context, params);
           }
            listPopupWindow.dismiss();
        });
        listPopupWindow.show();
    }

    /**
     * Shows a date picker limited to minDate..maxDate and starting on defaultDate. OK converts the
     * picked moment back to a LocalDate for positiveClick, Cancel runs negativeClick, and a null
     * callback is skipped.
     */
    public static void showDateRangeDialog(final Context context,
                                           int resId, LocalDate minDate, LocalDate maxDate,
                                           LocalDate defaultDate, final Action1<LocalDate> positiveClick, final Action0 negativeClick) {
        final DatePicker picker = new DatePicker(context);
        // The picker works in epoch milliseconds while DateUtil gives seconds, so each value is
        // scaled by 1000: 1,700,000,000 s becomes 1,700,000,000,000 ms. The long literal keeps the
        // product in long arithmetic.
        picker.setRange(DateUtil.toSeconds(minDate) * 1000L, DateUtil.toSeconds(maxDate) * 1000L,
                DateUtil.toSeconds(defaultDate) * 1000L);

        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(resId);
        builder.setView(picker);

        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            if(negativeClick != null){
                negativeClick.call();
            }
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // Integer division by 1000 drops any sub-second part before the seconds are mapped
            // back to a day, reversing the scaling done in setRange.
            LocalDate date = DateUtil.toLocalDateFromSeconds(picker.getDateInMills() / 1000L);
            if(positiveClick != null){
                positiveClick.call(date);
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Asks the user to update a watch whose firmware is too old. setCancelable(false) is applied,
     * leaving the two buttons as the intended ways out. A null negativeClick is skipped.
     */
    public static void showFirmwareUpdateDialog(Context context, Action0 negativeClick, RxPresenter presenter) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);

        builder.setMessage(R.string.face_firmware_version_low);
        builder.setPositiveButton(R.string.common_update, (dialog, which) -> {
            // The device is read when Update is tapped, not when the dialog is built, so it is
            // whichever device DeviceManager holds as current at that moment.
            DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
            // The upgrade query is handed to presenter.subscribe with a callback, and the dialog
            // is dismissed right after subscribing, so the reply arrives after the dialog has
            // closed.
            presenter.subscribe(device.fetchUpgradeInfo(), new SimpleCallback<MaiWatchModel.UpgradeInfo>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // After the base handling, a toast tells the user the version check failed,
                    // and no page is opened.
                    ToastUtil.showToastResource(R.string.firmware_check_version_failed);
                }

                @Override
                public void onNext(MaiWatchModel.UpgradeInfo upgradeInfo) {
                    // The upgrade info and the device id travel to BleUpdateFragment under
                    // key_param1 and key_param2. The flag is false here, unlike the add-device
                    // pages.
                    Bundle fragmentParam = new Bundle();
                    fragmentParam.putParcelable("key_param1", upgradeInfo);
                    fragmentParam.putString("key_param2", device.getDid());
                    FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
                    paramsBuilder.setFragmentClass(BleUpdateFragment.class);
                    paramsBuilder.setFlag(false);
                    paramsBuilder.setArguments(fragmentParam);
                    FragmentParams params = paramsBuilder.build();
                    NavigationHelper.getInstance().startFragment(context, params);
                }
            });
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            if(negativeClick != null){
                negativeClick.call();
            }
            dialog.dismiss();
        });
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * Shows a number picker bounded by minValue and maxValue, labelled with the unit string from
     * unitId and starting at defaultValue. OK passes the chosen number to positiveClick. Cancel
     * runs cancelCallback when one is given.
     */
    public static void showNumberPickerDialog(final Context context, int resId, int unitId,
                                              int maxValue, int minValue, int defaultValue,
                                              final Action1<Integer> positiveClick,
                                              Action0 cancelCallback) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setLabel(context.getString(unitId));
        picker.setValue(defaultValue);

        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(resId);
        builder.setView(picker);

        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            if(cancelCallback != null){
                cancelCallback.call();
            }
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // The value is read from the picker only when OK is tapped, so it reflects the user's
            // last scroll, not defaultValue.
            Integer value = picker.getValue();
            positiveClick.call(value);
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Shows a single-choice list backed by the caller's adapter, with checkedItem shown as
     * selected at the start. A resId of 0 means no title. Tapping a row passes its position as
     * which to positiveClick, if one is given, and closes the dialog, so no confirm button is
     * added and one tap decides.
     */
    public static void showAdapterDialog(final Context context, int resId, ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener positiveClick) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if(0!=resId) {
            builder.setTitle(resId);
        }
        builder.setSingleChoiceAdapter(adapter, checkedItem, (dialog, which) -> {
            if(positiveClick != null){
                positiveClick.onClick(dialog, which);
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Works the same way as showAdapterDialog, a one-tap choice that closes the dialog, except
     * that the rows come from a plain array of labels.
     */
    public static void showSingleChoiceDialog(final Context context, int resId, CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener positiveClick) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if(0!=resId) {
            builder.setTitle(resId);
        }
        builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
            if(positiveClick != null){
                positiveClick.onClick(dialog, which);
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Shows a 24-hour time picker set to hour and minute. OK passes the picked hour and minute to
     * positiveClick, and Cancel runs negativeClick.
     */
    public static void showTimePickerDialog(final Context context,
                                            int resId, int hour, int minute,
                                            final Action2<Integer,Integer> positiveClick, final Action0 negativeClick) {
        final TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        picker.setIs24HourViewMinute(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);

        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(resId);
        builder.setView(picker);

        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            negativeClick.call();
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // Hour and minute are read from the picker when OK is tapped, so the hour and minute
            // arguments are reported back only if the user left them unchanged.
            Integer hour1 = picker.getCurrentHour();
            positiveClick.call(hour1, picker.getCurrentMinute());
            dialog.dismiss();
        });
        builder.show();
    }

}
