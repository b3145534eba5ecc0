/*
 * Wires the views of a sport screen layout into fields of a SportFragment and clears them again.
 * The constructor finds each view by resource id under the given source view and stores it in the
 * matching field, checking the widget type where the field needs one. unbind sets the same fields
 * back to null so the fragment keeps no view references afterwards. The constructor must run on
 * the UI thread before those fields are read, and unbind may run only once per binding.
 */
package com.mibetro.sport.data.sportmodel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.CustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.xiaomi.viewlib.refresh.MiSmartRefreshLayout;

public class SportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, which also marks the binding as
   * cleared.
   */
  private SportFragment target;

  @UiThread
  public SportFragment_ViewBinding(SportFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is not found under
    // source, so a layout missing any of these views stops binding at that line.
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mapViewContainer = Utils.findRequiredView(source, R.id.map_view_container, "field 'mapViewContainer'");
    target.mapView = Utils.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.expand = Utils.findRequiredView(source, R.id.expand, "field 'expand'");
    // The AsType lookups also check the view's class, so a layout that puts a different widget
    // under this id fails here rather than at a later cast.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBarDivider = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'titleBarDivider'");
    target.titleBack = Utils.findRequiredView(source, R.id.back, "field 'titleBack'");
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTV'", TextView.class);
    target.titleShare = Utils.findRequiredView(source, R.id.share, "field 'titleShare'");
    target.titleMore = Utils.findRequiredView(source, R.id.more, "field 'titleMore'");
    target.mapViewCover = Utils.findRequiredView(source, R.id.map_view_cover, "field 'mapViewCover'");
    target.mapViewGradientsCover = Utils.findRequiredView(source, R.id.map_view_gradients_cover, "field 'mapViewGradientsCover'");
    target.containerDetailTopHalf = Utils.findRequiredView(source, R.id.container_detail_top_half, "field 'containerDetailTopHalf'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MiSmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.noGpsTV = Utils.findRequiredViewAsType(source, R.id.no_gps_txt, "field 'noGpsTV'", TextView.class);
    target.containerDetail = Utils.findRequiredViewAsType(source, R.id.container_detail, "field 'containerDetail'", CustomViewPager.class);
    target.containerGroup = Utils.findRequiredViewAsType(source, R.id.container_group, "field 'containerGroup'", FrameLayout.class);
    target.triathlonTab = Utils.findRequiredViewAsType(source, R.id.triathlon_tab, "field 'triathlonTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every field bound in the constructor, in the same order, so the fragment holds no
    // references to a view tree that is being torn down.
    target.mRootView = null;
    target.mapViewContainer = null;
    target.mapView = null;
    target.expand = null;
    target.collapsingToolbarLayout = null;
    target.titleBar = null;
    target.titleBarDivider = null;
    target.titleBack = null;
    target.titleTV = null;
    target.titleShare = null;
    target.titleMore = null;
    target.mapViewCover = null;
    target.mapViewGradientsCover = null;
    target.containerDetailTopHalf = null;
    target.mAppBarLayout = null;
    target.mToolBar = null;
    target.refreshLayout = null;
    target.nestedScrollView = null;
    target.userIcon = null;
    target.userName = null;
    target.noGpsTV = null;
    target.containerDetail = null;
    target.containerGroup = null;
    target.triathlonTab = null;
  }
}
