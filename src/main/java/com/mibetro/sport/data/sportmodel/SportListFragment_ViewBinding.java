/*
 * Connects the fragment's view fields to the views of its inflated layout and releases them again.
 * The constructor looks each view up by id in source, and the lookup throws an exception naming
 * the field when a required view is missing or has the wrong class. unbind drops the fragment
 * reference first, so a second call throws, and then nulls every bound field. The fields and ids
 * here must match the fragment's @BindView declarations.
 */
package com.mibetro.sport.data.sportmodel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.SportListOverviewView;
import com.xiaomi.viewlib.refresh.MiSmartRefreshLayout;

public class SportListFragment_ViewBinding implements Unbinder {
  private SportListFragment target;

  @UiThread
  public SportListFragment_ViewBinding(SportListFragment target, View source) {
    this.target = target;

    // Untyped lookups return a plain View, which matches the fields declared as View.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.sportTypeContainer = Utils.findRequiredView(source, R.id.sport_type_container, "field 'sportTypeContainer'");
    target.sportTypeTV = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'sportTypeTV'", TextView.class);
    target.menuContainer = Utils.findRequiredView(source, R.id.menu_container, "field 'menuContainer'");
    target.menu = Utils.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menuTitleTV = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'menuTitleTV'", TextView.class);
    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.menu_recycler, "field 'menuRecycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.data_refresh_layout, "field 'refreshLayout'", MiSmartRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.imgEmpty = Utils.findRequiredView(source, R.id.img_empty, "field 'imgEmpty'");
    target.overView = Utils.findRequiredViewAsType(source, R.id.over_view, "field 'overView'", SportListOverviewView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportListFragment target = this.target;
    // A null target here means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.sportTypeContainer = null;
    target.sportTypeTV = null;
    target.menuContainer = null;
    target.menu = null;
    target.menuTitleTV = null;
    target.menuRecycler = null;
    target.refreshLayout = null;
    target.recycler = null;
    target.imgEmpty = null;
    target.overView = null;
  }
}
