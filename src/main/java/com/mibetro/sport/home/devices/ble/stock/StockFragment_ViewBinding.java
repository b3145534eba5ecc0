/*
 * Finds the fragment's toolbar, list container, list, info container and add button by view id and
 * stores them in its fields. Add-button clicks go to StockFragment.onClick through a debouncing
 * listener. unbind reverses this once: it nulls the fields, detaches the listener and throws if it
 * is called again.
 */
package com.mibetro.sport.home.devices.ble.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class StockFragment_ViewBinding implements Unbinder {
  private StockFragment target;

  private View addBtnView;

  @UiThread
  public StockFragment_ViewBinding(final StockFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from the layout, naming the field in its
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TitleBar.class);
    target.mListContainer = Utils.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = view;
    // Kept so unbind can remove the click listener after the fragment's field is cleared.
    addBtnView = view;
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
    StockFragment target = this.target;
    // Nulling target first makes a second unbind fail immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListContainer = null;
    target.mRecyclerView = null;
    target.mInfoContainer = null;
    target.mAddBtn = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
