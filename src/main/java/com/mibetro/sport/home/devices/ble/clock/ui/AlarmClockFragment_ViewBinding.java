/*
 * Binds an AlarmClockFragment's view fields to views found in an inflated layout and sends clicks
 * on three views to the fragment's onClick. The constructor fills the fragment's fields and keeps
 * each clickable view in a private field of its own. It must run before the fragment touches those
 * fields, and unbind reverses the work. A binding can be unbound once: unbind nulls the target, so
 * a second call throws.
 */
package com.mibetro.sport.home.devices.ble.clock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class AlarmClockFragment_ViewBinding implements Unbinder {
  private AlarmClockFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View addTvRoot;

  private View deleteTvView;

  private View rightContainerView;

  @UiThread
  public AlarmClockFragment_ViewBinding(final AlarmClockFragment target, View source) {
    this.target = target;

    View view;
    target.emptyLinear = Utils.findRequiredViewAsType(source, R.id.alarm_clock_empty_linear, "field 'emptyLinear'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alarm_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_clock_toolbar, "field 'titleBar'", TitleBar.class);
    target.alarmClockEditLinear = Utils.findRequiredViewAsType(source, R.id.alarm_clock_editLinear, "field 'alarmClockEditLinear'", LinearLayout.class);
    // The description string names both the field and the method, so a missing view reports every
    // use it had.
    view = Utils.findRequiredView(source, R.id.alarm_clock_add_tv, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.alarm_clock_add_tv, "field 'addTv'", TextView.class);
    addTvRoot = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMaxTv = Utils.findRequiredViewAsType(source, R.id.clock_max_num_tv, "field 'mMaxTv'", TextView.class);
    // The delete view gets a click listener but no fragment field, so only this binding holds it.
    view = Utils.findRequiredView(source, R.id.alarm_clock_delete_tv, "method 'onClick'");
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_right_container, "method 'onClick'");
    rightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockFragment target = this.target;
    // The target doubles as the bound flag: once nulled, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLinear = null;
    target.recyclerView = null;
    target.titleBar = null;
    target.alarmClockEditLinear = null;
    target.addTv = null;
    target.mMaxTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into a
    // released fragment.
    addTvRoot.setOnClickListener(null);
    addTvRoot = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
    rightContainerView.setOnClickListener(null);
    rightContainerView = null;
  }
}
