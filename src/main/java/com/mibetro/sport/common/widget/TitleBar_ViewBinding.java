/*
 * Binds TitleBar's annotated fields to views looked up by id in a source view, and clears them
 * again on unbind. The constructor fails if a required view is missing or has the wrong type.
 */
package com.mibetro.sport.common.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  @UiThread
  public TitleBar_ViewBinding(TitleBar target, View source) {
    // The target is kept so unbind can clear the same fields later.
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitle'", TextView.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_left_icon, "field 'mLeftIcon'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_right_icon, "field 'mRightIcon'", ImageView.class);
    target.mRightIcon2 = Utils.findRequiredViewAsType(source, R.id.title_bar_right_icon_2, "field 'mRightIcon2'", ImageView.class);
    target.mRightIcon3 = Utils.findRequiredViewAsType(source, R.id.title_bar_right_icon_3, "field 'mRightIcon3'", ImageView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mRightButton'", TextView.class);
    // The divider is bound as a plain View, so no type check applies.
    target.mDivider = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'mDivider'");
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_sub_title, "field 'mSubTitle'", TextView.class);
    target.customRightContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_right_container, "field 'customRightContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // The target is nulled below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeftIcon = null;
    target.mRightIcon = null;
    target.mRightIcon2 = null;
    target.mRightIcon3 = null;
    target.mRightButton = null;
    target.mDivider = null;
    target.mSubTitle = null;
    target.customRightContainer = null;
  }
}
