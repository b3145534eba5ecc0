/*
 * Wires the reminder settings fragment to its layout in ButterKnife's generated style; the
 * constructor finds six required views by id and assigns them to the fragment's fields. The four
 * day rows get a DebouncingOnClickListener that forwards to the fragment's onClick, and their
 * views are kept so unbind can detach those listeners. unbind clears every field and listener,
 * then the base binding, and a second call throws IllegalStateException.
 */
package com.mibetro.sport.data.curse;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class CurseNotifyFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private CurseNotifyFragment target5;

  private View deviceStartSource;
  private View deviceOvumSource;
  private View appStartSource;
  private View appOvumSource;

  @UiThread
  public CurseNotifyFragment_ViewBinding(final CurseNotifyFragment target, View source) {
    super(target, source);

    this.target5 = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time.
    target.deviceSwitch = Utils.findRequiredViewAsType(source, R.id.deviceSwitch, "field 'deviceSwitch'", SetSwitchView.class);
    View viewDeviceStart = Utils.findRequiredView(source, R.id.deviceStartView, "field 'deviceStartView' and method 'onClick'");
    target.deviceStartView = Utils.castView(viewDeviceStart, R.id.deviceStartView, "field 'deviceStartView'", SetRightArrowView.class);
    this.deviceStartSource = viewDeviceStart;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a quick double tap opens one dialog.
    viewDeviceStart.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    View viewDeviceOvum = Utils.findRequiredView(source, R.id.deviceOvumView, "field 'deviceOvumView' and method 'onClick'");
    target.deviceOvumView = Utils.castView(viewDeviceOvum, R.id.deviceOvumView, "field 'deviceOvumView'", SetRightArrowView.class);
    this.deviceOvumSource = viewDeviceOvum;
    viewDeviceOvum.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // The two switches get no click listener here; the fragment sets their change callbacks in
    // showData.
    target.appSwitch = Utils.findRequiredViewAsType(source, R.id.appSwitch, "field 'appSwitch'", SetSwitchView.class);
    View viewAppStart = Utils.findRequiredView(source, R.id.appStartView, "field 'appStartView' and method 'onClick'");
    target.appStartView = Utils.castView(viewAppStart, R.id.appStartView, "field 'appStartView'", SetRightArrowView.class);
    this.appStartSource = viewAppStart;
    viewAppStart.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    View viewAppOvum = Utils.findRequiredView(source, R.id.appOvumView, "field 'appOvumView' and method 'onClick'");
    target.appOvumView = Utils.castView(viewAppOvum, R.id.appOvumView, "field 'appOvumView'", SetRightArrowView.class);
    this.appOvumSource = viewAppOvum;
    viewAppOvum.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  public void unbind() {
    CurseNotifyFragment target = this.target5;
    if (target != null) {
      // Clearing target5 first makes any later unbind reach the exception below.
      target5 = null;
      target.deviceSwitch = null;
      target.deviceStartView = null;
      target.deviceOvumView = null;
      target.appSwitch = null;
      target.appStartView = null;
      target.appOvumView = null;
      // Detaching the listeners means the views no longer refer to the fragment after unbind.
      this.deviceStartSource.setOnClickListener((View.OnClickListener) null);
      this.deviceStartSource = null;
      this.deviceOvumSource.setOnClickListener((View.OnClickListener) null);
      this.deviceOvumSource = null;
      this.appStartSource.setOnClickListener((View.OnClickListener) null);
      this.appStartSource = null;
      this.appOvumSource.setOnClickListener((View.OnClickListener) null);
      this.appOvumSource = null;
      // The base binding is unbound last, after this class's own fields.
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
