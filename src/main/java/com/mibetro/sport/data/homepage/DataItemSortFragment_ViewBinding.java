/*
 * Binds the fragment's title bar, description text, save button and recycler view by id, and
 * routes save-button clicks to onClick through a debouncing listener. The save button view is kept
 * in btnSaveView so unbind can detach its listener. unbind nulls every bound field and can run
 * only once.
 */
package com.mibetro.sport.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class DataItemSortFragment_ViewBinding implements Unbinder {
  private DataItemSortFragment target;

  private View btnSaveView;

  @UiThread
  public DataItemSortFragment_ViewBinding(final DataItemSortFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.txtSortDesc = Utils.findRequiredViewAsType(source, R.id.txt_sortDesc, "field 'txtSortDesc'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error message names both if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataItemSortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtSortDesc = null;
    target.btnSave = null;
    target.mRecyclerView = null;

    // Removing the listener keeps a click after unbind from reaching the fragment, whose bound
    // fields are now null.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
