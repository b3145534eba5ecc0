/*
 * Connects AboutFragment's two view fields to views in the inflated layout and clears them on
 * unbind. The superclass binding runs first in the constructor and last in unbind.
 */
package com.mibetro.sport.mine.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class AboutFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name labels that error.
    target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
    target.mAppVersionView = Utils.findRequiredViewAsType(source, R.id.app_version_view, "field 'mAppVersionView'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppNameTv = null;
    target.mAppVersionView = null;

    // The superclass unbind runs only after this class's own fields are cleared, the reverse of
    // the constructor order.
    super.unbind();
  }
}
