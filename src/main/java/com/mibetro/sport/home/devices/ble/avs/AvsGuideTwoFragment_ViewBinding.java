/*
 * Binds the title bar and guide image of AvsGuideTwoFragment from the layout, and sends taps on
 * the complete button to its onClick through a debouncing listener. unbind clears the fragment
 * fields and the listener, and a second call throws IllegalStateException.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class AvsGuideTwoFragment_ViewBinding implements Unbinder {
  private AvsGuideTwoFragment target;

  /**
   * Kept only so that unbind can detach its listener; the fragment has no field for the complete
   * button.
   */
  private View completeView;

  @UiThread
  public AvsGuideTwoFragment_ViewBinding(final AvsGuideTwoFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvAvsGuide = Utils.findRequiredViewAsType(source, R.id.iv_avs_guide, "field 'mIvAvsGuide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.complete, "method 'onClick'");
    completeView = view;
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
    AvsGuideTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mIvAvsGuide = null;

    // Detaching the listener drops the listener's reference to the fragment.
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
