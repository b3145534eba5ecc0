/*
 * Connects the label row's rect view and sortLabel text to LabelHolder's fields, and nulls them in
 * unbind.
 */
package com.mibetro.sport.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DataItemSortAdapter$LabelHolder_ViewBinding implements Unbinder {
  private DataItemSortAdapter.LabelHolder target;

  @UiThread
  public DataItemSortAdapter$LabelHolder_ViewBinding(DataItemSortAdapter.LabelHolder target,
      View source) {
    this.target = target;

    // rect is looked up as a plain View, so any view type in the layout satisfies it, while
    // sortLabel must be a TextView.
    target.rect = Utils.findRequiredView(source, R.id.rect, "field 'rect'");
    target.sortLabel = Utils.findRequiredViewAsType(source, R.id.sort_label, "field 'sortLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortAdapter.LabelHolder target = this.target;
    // Unbinding twice throws, since the first call clears target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rect = null;
    target.sortLabel = null;
  }
}
