/*
 * Fills BasicSportSumFragment's view fields with views looked up by id in the given root, and
 * clears them again on unbind. The constructor sets every field at once. The required-view lookups
 * throw when an id is missing or the view has the wrong type, so a layout lacking any of these
 * views fails at bind time rather than on first use.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.DataTitleBarView;

public class BasicSportSumFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks bindings that are already cleared.
   */
  private BasicSportSumFragment target;

  @UiThread
  public BasicSportSumFragment_ViewBinding(BasicSportSumFragment target, View source) {
    this.target = target;

    // The quoted field description goes into the error message when the lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.sportTypeContainer = Utils.findRequiredView(source, R.id.sport_type_container, "field 'sportTypeContainer'");
    target.sportTypeTV = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'sportTypeTV'", TextView.class);
    target.menuContainer = Utils.findRequiredView(source, R.id.menu_container, "field 'menuContainer'");
    target.menu = Utils.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menuTitleTV = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'menuTitleTV'", TextView.class);
    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.menu_recycler, "field 'menuRecycler'", RecyclerView.class);
    target.timeTypeSelectBar = Utils.findRequiredViewAsType(source, R.id.sport_sum_data_select_bar, "field 'timeTypeSelectBar'", DataTitleBarView.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.time_view_container, "field 'timeContainer'", LinearLayout.class);
    target.timeDes = Utils.findRequiredViewAsType(source, R.id.time_des, "field 'timeDes'", TextView.class);
    target.timePre = Utils.findRequiredViewAsType(source, R.id.time_pre, "field 'timePre'", ImageView.class);
    target.timeNext = Utils.findRequiredViewAsType(source, R.id.time_next, "field 'timeNext'", ImageView.class);
    target.timeArr = Utils.findRequiredViewAsType(source, R.id.timeArr, "field 'timeArr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicSportSumFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are nulled, so any later call sees the cleared
    // state.
    this.target = null;

    target.titleBar = null;
    target.sportTypeContainer = null;
    target.sportTypeTV = null;
    target.menuContainer = null;
    target.menu = null;
    target.menuTitleTV = null;
    target.menuRecycler = null;
    target.timeTypeSelectBar = null;
    target.timeContainer = null;
    target.timeDes = null;
    target.timePre = null;
    target.timeNext = null;
    target.timeArr = null;
  }
}
