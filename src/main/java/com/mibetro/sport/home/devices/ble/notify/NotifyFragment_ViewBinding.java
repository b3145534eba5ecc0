/*
 * Butter Knife binding for NotifyFragment: after the base bindings, the constructor finds the
 * required recycler view in the source view and assigns it to the fragment's field, and unbind
 * clears it before the base unbind.
 */
package com.mibetro.sport.home.devices.ble.notify;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class NotifyFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private NotifyFragment target;

  @UiThread
  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotifyFragment target = this.target;
    // A second unbind throws, since the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    super.unbind();
  }
}
