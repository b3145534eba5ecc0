/*
 * Binds the view with id mRecyclerView into a FaceTabFragment, on top of the title-bar bindings
 * its base class makes, and clears that field again in unbind.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class FaceTabFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceTabFragment fragment;

  @UiThread
  public FaceTabFragment_ViewBinding(FaceTabFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    // ButterKnife's findRequiredViewAsType throws if the layout has no view with this id or the
    // view is not a RecyclerView.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceTabFragment fragment = this.fragment;
    // The fragment reference is nulled before the fields are cleared, so a second unbind throws
    // here instead of clearing twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    fragment.mRecyclerView = null;

    super.unbind();
  }
}
