/*
 * Binds the four views that StockSearchFragment marks with BindView, looking each one up by id in
 * the given root view. Each lookup is required, so a missing view or a wrong view type fails while
 * binding.
 */
package com.mibetro.sport.home.devices.ble.stock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.ClearEditText;
import com.mibetro.sport.common.widget.TitleBar;

public class StockSearchFragment_ViewBinding implements Unbinder {
  private StockSearchFragment target;

  @UiThread
  public StockSearchFragment_ViewBinding(StockSearchFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mSearch'", ClearEditText.class);
  }

  /**
   * The first call clears the target and its view fields; any later call throws, so each binding
   * can be released only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSearch = null;
  }
}
