/*
 * Connects SportShareFragment's fields to views in its layout in the Butter Knife pattern. The
 * constructor looks up each required view by id and assigns it to the matching field. unbind sets
 * all those fields to null and forgets the target, so the views can be released. Calling unbind a
 * second time throws because target is already null.
 */
package com.mibetro.sport.data.sportmodel.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.share.view.ShareCardView;

public class SportShareFragment_ViewBinding implements Unbinder {
  private SportShareFragment target;

  @UiThread
  public SportShareFragment_ViewBinding(SportShareFragment target, View source) {
    this.target = target;

    // Typed lookups fail with an exception naming the field when the view is missing or has
    // another type; for example, the map_view id must be an ImageView here.
    target.shareCardView = Utils.findRequiredViewAsType(source, R.id.shareCardView, "field 'shareCardView'", ShareCardView.class);
    target.rvStyle = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'rvStyle'", RecyclerView.class);
    target.rvWallPaper = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper, "field 'rvWallPaper'", RecyclerView.class);
    target.ivAddWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_add_wallpaper, "field 'ivAddWallPaper'", ImageView.class);
    // These fields are plain Views, so only the view's presence is checked.
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBack = Utils.findRequiredView(source, R.id.back, "field 'titleBack'");
    target.titleShare = Utils.findRequiredView(source, R.id.share, "field 'titleShare'");
    target.titleSave = Utils.findRequiredView(source, R.id.save, "field 'titleSave'");
    target.layoutPaper = Utils.findRequiredView(source, R.id.layout_wallpaper, "field 'layoutPaper'");
    target.tvWallPaper = Utils.findRequiredViewAsType(source, R.id.tv_wallpaper, "field 'tvWallPaper'", TextView.class);
    target.vSplit = Utils.findRequiredView(source, R.id.tv_split, "field 'vSplit'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportShareFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareCardView = null;
    target.rvStyle = null;
    target.rvWallPaper = null;
    target.ivAddWallPaper = null;
    target.titleBar = null;
    target.titleBack = null;
    target.titleShare = null;
    target.titleSave = null;
    target.layoutPaper = null;
    target.tvWallPaper = null;
    target.vSplit = null;
    target.mapView = null;
  }
}
