/*
 * Binds the MoreRecyclerView with id feed_rv into the mRecyclerView field of a
 * FaceTabListFragment, on top of the title-bar bindings of its base class, and clears that field
 * in unbind.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;

public class FaceTabListFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceTabListFragment fragment;

  @UiThread
  public FaceTabListFragment_ViewBinding(FaceTabListFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    // This throws if the inflated layout has no feed_rv view or the view is not a
    // MoreRecyclerView.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_rv, "field 'mRecyclerView'", MoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceTabListFragment fragment = this.fragment;
    // The reference is nulled first, so any unbind after the first one throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    // The base bindings are released last, after this class's own field is cleared.
    fragment.mRecyclerView = null;

    super.unbind();
  }
}
