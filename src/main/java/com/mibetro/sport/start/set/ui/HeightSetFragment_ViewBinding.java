/*
 * Connects HeightSetFragment's seven view fields to views in an inflated layout and routes clicks
 * on the two unit rows to its onclick method. Each field lookup fails with an exception naming the
 * field if the id is missing or the view has a different type. unbind reverses all of it and may
 * run only once.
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
import com.mibetro.sport.common.widget.NumberPicker;

public class HeightSetFragment_ViewBinding implements Unbinder {
  private HeightSetFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these rows.
   */
  private View metricLayoutView;
  private View britishLayoutView;

  @UiThread
  public HeightSetFragment_ViewBinding(HeightSetFragment target, View source) {
    this.target = target;

    // Reused for both click-source lookups.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.height_setting_picker, "field 'settingPicker'", NumberPicker.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextView'", TextView.class);
    target.commonTwoSetPicker = Utils.findRequiredViewAsType(source, R.id.height_setting_two_picker, "field 'commonTwoSetPicker'", CommonTwoSetPicker.class);
    target.heightMetricIv = Utils.findRequiredViewAsType(source, R.id.mine_unit_height_metric_system_iv, "field 'heightMetricIv'", ImageView.class);
    target.heightBritishIv = Utils.findRequiredViewAsType(source, R.id.mine_unit_height_british_system_iv, "field 'heightBritishIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_unit_height_metric_system_ll, "method 'onclick'");
    metricLayoutView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same onclick handles both rows and tells them apart by view id.
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_unit_height_british_system_ll, "method 'onclick'");
    britishLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeightSetFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.back = null;
    target.settingPicker = null;
    target.nextView = null;
    target.commonTwoSetPicker = null;
    target.heightMetricIv = null;
    target.heightBritishIv = null;

    // Removing the listeners ends the row views' references to the anonymous listeners, which hold
    // the fragment.
    metricLayoutView.setOnClickListener(null);
    metricLayoutView = null;
    britishLayoutView.setOnClickListener(null);
    britishLayoutView = null;
  }
}
