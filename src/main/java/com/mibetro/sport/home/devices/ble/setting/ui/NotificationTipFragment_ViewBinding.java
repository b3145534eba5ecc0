/*
 * Binds the title bar and three step text fields of NotificationTipFragment, and routes clicks on
 * the three step views to its onClick. The step views are kept so unbind can remove their
 * listeners as well as clearing the fields.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class NotificationTipFragment_ViewBinding implements Unbinder {
  private NotificationTipFragment target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View step1View;

  private View step2View;

  private View step3View;

  @UiThread
  public NotificationTipFragment_ViewBinding(final NotificationTipFragment target, View source) {
    this.target = target;

    // Reused for each of the three step views in turn.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'mTitleBar'", TitleBar.class);
    target.mStep1info = Utils.findRequiredViewAsType(source, R.id.step_1_info, "field 'mStep1info'", TextView.class);
    target.mStep2info = Utils.findRequiredViewAsType(source, R.id.step_2_info, "field 'mStep2info'", TextView.class);
    target.mStep3info = Utils.findRequiredViewAsType(source, R.id.step_3_info, "field 'mStep3info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.step_1, "method 'onClick'");
    step1View = view;
    // ButterKnife's debouncing listener drops clicks that follow one another too quickly, so one
    // tap opens a page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2, "method 'onClick'");
    step2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_3, "method 'onClick'");
    step3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationTipFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mStep1info = null;
    target.mStep2info = null;
    target.mStep3info = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    step1View.setOnClickListener(null);
    step1View = null;
    step2View.setOnClickListener(null);
    step2View = null;
    step3View.setOnClickListener(null);
    step3View = null;
  }
}
