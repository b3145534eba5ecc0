/*
 * Binds the title bar and sub info text of AvsGuideOneFragment from the layout, and routes taps on
 * the next button to its onClick through a debouncing listener. The next view is kept so that
 * unbind can clear its listener; unbind runs once and throws IllegalStateException on a second
 * call.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class AvsGuideOneFragment_ViewBinding implements Unbinder {
  private AvsGuideOneFragment target;

  /**
   * Held only for unbind; the fragment has no field for the next button.
   */
  private View nextView;

  @UiThread
  public AvsGuideOneFragment_ViewBinding(final AvsGuideOneFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSubInfo = Utils.findRequiredViewAsType(source, R.id.sub_info, "field 'mSubInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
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
    AvsGuideOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what marks the bindings as released.
    this.target = null;

    target.mTitleBar = null;
    target.mSubInfo = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
