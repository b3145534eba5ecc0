/*
 * Connects BaseDrinkFragment to its layout through Butter Knife, looking up recyclerView as
 * optional so the field stays null when recycler_drink is absent. unbind clears the field and
 * drops the target, and a second call throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

public class BaseDrinkFragment_ViewBinding implements Unbinder {
  private BaseDrinkFragment target;

  @UiThread
  public BaseDrinkFragment_ViewBinding(BaseDrinkFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findOptionalViewAsType(
        source, R.id.recycler_drink, "field 'recyclerView'", BarChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDrinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
