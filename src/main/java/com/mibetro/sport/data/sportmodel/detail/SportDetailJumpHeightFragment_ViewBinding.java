/*
 * Binds the jump-height fragment's title, average and best views from the inflated layout after
 * the base binding has run, and clears them again on unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailJumpHeightFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailJumpHeightFragment target;

  @UiThread
  public SportDetailJumpHeightFragment_ViewBinding(SportDetailJumpHeightFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.avg = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avg'", DataItemValueView.class);
    target.best = Utils.findRequiredViewAsType(source, R.id.best, "field 'best'", DataItemValueView.class);
  }

  @Override
  public void unbind() {
    SportDetailJumpHeightFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.avg = null;
    target.best = null;

    super.unbind();
  }
}
