/*
 * Connects TargetSettingsFragment to its layout: the constructor looks up the title bar and five
 * rows by id into the fragment's fields and sends every row's clicks through a debouncing listener
 * to the single onItemClick, which tells rows apart by view id. Each clickable view is also kept
 * in its own field so unbind can remove its listener. unbind then nulls the fragment's fields and
 * can run only once per binding.
 */
package com.mibetro.sport.mine.target;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class TargetSettingsFragment_ViewBinding implements Unbinder {
  private TargetSettingsFragment target;

  private View viewActiveCalories;

  private View viewSleep;

  private View viewSteps;

  private View viewValidStand;

  private View viewHighIntensity;

  @UiThread
  public TargetSettingsFragment_ViewBinding(final TargetSettingsFragment target, View source) {
    this.target = target;

    View view;
    // The title bar is bound only as a field; it gets no click listener here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.target_settings_bar, "field 'titleBar'", TitleBar.class);
    // A required lookup fails with a message naming both the field and the method if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.active_calories_view, "field 'caloriesView' and method 'onItemClick'");
    target.caloriesView = Utils.castView(view, R.id.active_calories_view, "field 'caloriesView'", SetRightArrowView.class);
    viewActiveCalories = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // one setter page rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.steps_view, "field 'stepView' and method 'onItemClick'");
    target.stepView = Utils.castView(view, R.id.steps_view, "field 'stepView'", SetRightArrowView.class);
    viewSteps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.valid_stand_view, "field 'validStandView' and method 'onItemClick'");
    target.validStandView = Utils.castView(view, R.id.valid_stand_view, "field 'validStandView'", SetRightArrowView.class);
    viewValidStand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_view, "field 'sleepView' and method 'onItemClick'");
    target.sleepView = Utils.castView(view, R.id.sleep_view, "field 'sleepView'", SetRightArrowView.class);
    viewSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // Every row repeats the same pattern of lookup, cast, stored view and forwarding listener;
    // only the id and field differ.
    view = Utils.findRequiredView(source, R.id.high_intensity_view, "field 'highIntensityView' and method 'onItemClick'");
    target.highIntensityView = Utils.castView(view, R.id.high_intensity_view, "field 'highIntensityView'", SetRightArrowView.class);
    viewHighIntensity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSettingsFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.caloriesView = null;
    target.stepView = null;
    target.validStandView = null;
    target.sleepView = null;
    target.highIntensityView = null;

    // Each stored view loses its listener, so no row can call into the fragment once it is
    // unbound.
    viewActiveCalories.setOnClickListener(null);
    viewActiveCalories = null;
    viewSteps.setOnClickListener(null);
    viewSteps = null;
    viewValidStand.setOnClickListener(null);
    viewValidStand = null;
    viewSleep.setOnClickListener(null);
    viewSleep = null;
    viewHighIntensity.setOnClickListener(null);
    viewHighIntensity = null;
  }
}
