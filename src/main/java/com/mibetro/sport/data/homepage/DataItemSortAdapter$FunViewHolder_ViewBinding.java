/*
 * Connects the three views of an item row in the sort list to FunViewHolder's fields by resource
 * id, and clears them again in unbind. Each binding can be unbound only once, because unbind drops
 * its reference to the holder before clearing the fields.
 */
package com.mibetro.sport.data.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DataItemSortAdapter$FunViewHolder_ViewBinding implements Unbinder {
  private DataItemSortAdapter.FunViewHolder target;

  @UiThread
  public DataItemSortAdapter$FunViewHolder_ViewBinding(DataItemSortAdapter.FunViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, and the field name
    // in the message identifies which one.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortAdapter.FunViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
    target.sort = null;
  }
}
