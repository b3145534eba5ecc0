/*
 * Butter Knife view binding for AvsAuthFragment. The constructor looks up five required views by
 * id from the source view and stores them in the fragment's fields, failing at once if one is
 * missing or of the wrong type. unbind nulls those fields and can run only once.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.viewpagerindicator.CirclePageIndicator;

public class AvsAuthFragment_ViewBinding implements Unbinder {
  private AvsAuthFragment target;

  @UiThread
  public AvsAuthFragment_ViewBinding(AvsAuthFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error thrown when the view is absent.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSubTitleBar = Utils.findRequiredView(source, R.id.sub_title_bar, "field 'mSubTitleBar'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.loginWithAmazon = Utils.findRequiredViewAsType(source, R.id.login_with_amazon, "field 'loginWithAmazon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvsAuthFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSubTitleBar = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.loginWithAmazon = null;
  }
}
