/*
 * Wires WeightSetFragment to its layout. The constructor looks up each required view by id and
 * assigns it to the matching fragment field. It also attaches click listeners on the metric and
 * imperial rows that forward to the fragment's onclick. unbind reverses all of this and may only
 * be called once.
 */
package com.mibetro.sport.start.set.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;

public class WeightSetFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Set to null in unbind, which is how a second unbind is detected.
   */
  private WeightSetFragment target;

  /**
   * The two unit rows are kept so unbind can remove their listeners, because no fragment field
   * holds them.
   */
  private View viewMetricSystem;

  private View viewBritishSystem;

  @UiThread
  public WeightSetFragment_ViewBinding(final WeightSetFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type makes findRequiredViewAsType throw, naming the field in the
    // description string, so a layout mismatch fails at bind time rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.weight_setting_picker, "field 'settingPicker'", CommonTwoSetPicker.class);
    target.weightMetricIv = Utils.findRequiredViewAsType(source, R.id.mine_unit_weight_metric_system_iv, "field 'weightMetricIv'", ImageView.class);
    target.weightBritishIv = Utils.findRequiredViewAsType(source, R.id.mine_unit_weight_british_system_iv, "field 'weightBritishIv'", ImageView.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_unit_weight_metric_system_ll, "method 'onclick'");
    viewMetricSystem = view;
    // The debouncing listener suppresses a rapid repeated click. Both rows call the same onclick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_unit_weight_british_system_ll, "method 'onclick'");
    viewBritishSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightSetFragment target = this.target;
    // A second call throws instead of silently clearing fields that may belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.back = null;
    target.settingPicker = null;
    target.weightMetricIv = null;
    target.weightBritishIv = null;
    target.nextView = null;

    // Removing the listeners drops the anonymous listeners, which hold the fragment, so the row
    // views no longer reference it.
    viewMetricSystem.setOnClickListener(null);
    viewMetricSystem = null;
    viewBritishSystem.setOnClickListener(null);
    viewBritishSystem = null;
  }
}
