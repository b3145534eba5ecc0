/*
 * Connects a BleDeviceFragment to its inflated view tree with ButterKnife. The constructor looks
 * up each required view by id, stores it in the fragment's fields, and wires every clickable view
 * to the fragment's single onClick method through a debouncing listener. The binder keeps its own
 * reference to each clickable view, including four that have no fragment field, so that unbind can
 * detach their listeners later. Construct it once after the layout exists and call unbind once
 * when the view is torn down, because a second unbind throws.
 */
package com.mibetro.sport.home.devices.ble.page;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.widget.CardStyleSetView;
import com.mibetro.sport.home.widget.WatchFaceManageView;

public class BleDeviceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Unbind sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  private BleDeviceFragment target;

  /**
   * This and the following View fields hold the clicked views themselves, so unbind can still
   * remove their listeners after the fragment's fields are nulled.
   */
  private View individualizationView;

  private View monitorView;

  private View avsAuthView;

  private View notificationView;

  private View stockView;

  private View settingView;

  private View deviceApplicationView;

  private View findPhoneView;

  private View deviceSettingView;

  private View deviceConnectView;

  private View notificationTipMoreView;

  private View notificationTipIgnoreView;

  private View keepAliveView;

  private View userGuideView;

  /**
   * Must run on the main thread after the layout containing every listed id has been inflated.
   * Each lookup throws if its id is missing, and the error names the field or method given in the
   * description string.
   */
  @UiThread
  public BleDeviceFragment_ViewBinding(final BleDeviceFragment target, View source) {
    this.target = target;

    // Reused scratch variable. Each clickable view is fetched into it, cast for the fragment field
    // where there is one, and then kept in the matching binder field.
    View view;
    // findRequiredViewAsType finds the view and casts it in one step, so a view of the wrong class
    // fails here rather than at first use.
    target.mDeivceToolbar = Utils.findRequiredViewAsType(source, R.id.device_toolbar, "field 'mDeivceToolbar'", TitleBar.class);
    target.mWatchFaceView = Utils.findRequiredViewAsType(source, R.id.home_watch_face_view, "field 'mWatchFaceView'", WatchFaceManageView.class);
    // Fetched as a plain View first because the same instance serves two roles: the typed field on
    // the fragment and the target of the click listener.
    view = Utils.findRequiredView(source, R.id.home_item_individualization_view, "field 'mIndividualizationView' and method 'onClick'");
    target.mIndividualizationView = Utils.castView(view, R.id.home_item_individualization_view, "field 'mIndividualizationView'", CardStyleSetView.class);
    individualizationView = view;
    // DebouncingOnClickListener screens out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view forwards to this same onClick, so the fragment can tell the cards apart
        // only through the view passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_monitor_view, "field 'mMonitorView' and method 'onClick'");
    target.mMonitorView = Utils.castView(view, R.id.home_item_monitor_view, "field 'mMonitorView'", CardStyleSetView.class);
    monitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_avs_auth, "field 'mAvsAuthView' and method 'onClick'");
    target.mAvsAuthView = Utils.castView(view, R.id.home_item_avs_auth, "field 'mAvsAuthView'", CardStyleSetView.class);
    avsAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_notification_view, "field 'mNotificationView' and method 'onClick'");
    target.mNotificationView = Utils.castView(view, R.id.home_item_notification_view, "field 'mNotificationView'", CardStyleSetView.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_stock_view, "field 'mStockView' and method 'onClick'");
    target.mStockView = Utils.castView(view, R.id.home_item_stock_view, "field 'mStockView'", CardStyleSetView.class);
    stockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_set_view, "field 'mSettingView' and method 'onClick'");
    target.mSettingView = Utils.castView(view, R.id.home_item_set_view, "field 'mSettingView'", CardStyleSetView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_device_application, "field 'mDeviceApplication' and method 'onClick'");
    target.mDeviceApplication = Utils.castView(view, R.id.home_item_device_application, "field 'mDeviceApplication'", CardStyleSetView.class);
    deviceApplicationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_find_phone, "field 'mDeviceFindPhone' and method 'onClick'");
    target.mDeviceFindPhone = Utils.castView(view, R.id.home_item_find_phone, "field 'mDeviceFindPhone'", CardStyleSetView.class);
    findPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_device_setting, "field 'mDeviceSetting' and method 'onClick'");
    target.mDeviceSetting = Utils.castView(view, R.id.home_item_device_setting, "field 'mDeviceSetting'", CardStyleSetView.class);
    deviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The notification tip container is only stored, not made clickable. Its more and ignore
    // buttons get their own listeners further down.
    target.mNotificationTip = Utils.findRequiredView(source, R.id.notification_tip, "field 'mNotificationTip'");
    target.mNotificationTipMessage = Utils.findRequiredViewAsType(source, R.id.notification_tip_message, "field 'mNotificationTipMessage'", TextView.class);
    target.mDeviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'mDeviceStatus'", TextView.class);
    target.mDeviceBattery = Utils.findRequiredViewAsType(source, R.id.device_battery, "field 'mDeviceBattery'", TextView.class);
    // The connect view is stored on the fragment as a plain View with no cast, and it is also
    // clickable.
    view = Utils.findRequiredView(source, R.id.device_connect, "field 'mDeviceConnect' and method 'onClick'");
    target.mDeviceConnect = view;
    deviceConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the three after it have no fragment field. The binder field is their only
    // reference, which is why unbind must still clear them.
    view = Utils.findRequiredView(source, R.id.notification_tip_more, "method 'onClick'");
    notificationTipMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_tip_ignore, "method 'onClick'");
    notificationTipIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_help_keep_alive_view, "method 'onClick'");
    keepAliveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_item_user_guide, "method 'onClick'");
    userGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears everything the constructor set up: the fragment fields first, then each clickable
   * view's listener. After that, the views no longer hold the anonymous listeners that capture the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BleDeviceFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the binder's reference before anything else means any later call hits the check
    // above.
    this.target = null;

    // Nulling the fragment fields stops it from reaching views of a torn-down layout and lets
    // those views be collected.
    target.mDeivceToolbar = null;
    target.mWatchFaceView = null;
    target.mIndividualizationView = null;
    target.mMonitorView = null;
    target.mAvsAuthView = null;
    target.mNotificationView = null;
    target.mStockView = null;
    target.mSettingView = null;
    target.mDeviceApplication = null;
    target.mDeviceFindPhone = null;
    target.mDeviceSetting = null;
    target.mNotificationTip = null;
    target.mNotificationTipMessage = null;
    target.mDeviceStatus = null;
    target.mDeviceBattery = null;
    target.mDeviceConnect = null;

    // Listeners are removed on the views themselves, because each anonymous listener captures the
    // fragment and would otherwise keep it reachable from the view.
    individualizationView.setOnClickListener(null);
    individualizationView = null;
    monitorView.setOnClickListener(null);
    monitorView = null;
    avsAuthView.setOnClickListener(null);
    avsAuthView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    stockView.setOnClickListener(null);
    stockView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    deviceApplicationView.setOnClickListener(null);
    deviceApplicationView = null;
    findPhoneView.setOnClickListener(null);
    findPhoneView = null;
    deviceSettingView.setOnClickListener(null);
    deviceSettingView = null;
    deviceConnectView.setOnClickListener(null);
    deviceConnectView = null;
    notificationTipMoreView.setOnClickListener(null);
    notificationTipMoreView = null;
    notificationTipIgnoreView.setOnClickListener(null);
    notificationTipIgnoreView = null;
    keepAliveView.setOnClickListener(null);
    keepAliveView = null;
    userGuideView.setOnClickListener(null);
    userGuideView = null;
  }
}
