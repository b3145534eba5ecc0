/*
 * Binds BleUpdateFragment's views from its layout. The constructor looks up the status icon, the
 * three info labels, the change log, the progress bar, the upgrade button and the title bar by id,
 * failing if any is missing or has the wrong type. It sends upgrade_btn clicks to the fragment's
 * onClick through ButterKnife's debouncing listener, which ignores rapid repeat taps. It keeps
 * that button so unbind can detach it. unbind nulls every bound field and removes the listener. It
 * works only once, and a second call throws IllegalStateException because mTarget is already null.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class BleUpdateFragment_ViewBinding implements Unbinder {
  private BleUpdateFragment mTarget;

  private View mUpgradeBtnView;

  @UiThread
  public BleUpdateFragment_ViewBinding(final BleUpdateFragment target, View source) {
    mTarget = target;

    View view;
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIv'", ImageView.class);
    target.mVersionInfoTV = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfoTV'", TextView.class);
    target.mStatusInfoTv = Utils.findRequiredViewAsType(source, R.id.status_info, "field 'mStatusInfoTv'", TextView.class);
    target.mChangeLogTv = Utils.findRequiredViewAsType(source, R.id.change_log, "field 'mChangeLogTv'", TextView.class);
    target.mProgressInfoTv = Utils.findRequiredViewAsType(source, R.id.progress_info, "field 'mProgressInfoTv'", TextView.class);
    target.mUpgradePb = Utils.findRequiredViewAsType(source, R.id.upgrade_pb, "field 'mUpgradePb'", ProgressBar.class);
    // The same view is used both as the mUpgradeBtn field and as the click target; the lookup's
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'onClick'");
    target.mUpgradeBtn = Utils.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'", TextView.class);
    mUpgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleUpdateFragment target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mStatusIv = null;
    target.mVersionInfoTV = null;
    target.mStatusInfoTv = null;
    target.mChangeLogTv = null;
    target.mProgressInfoTv = null;
    target.mUpgradePb = null;
    target.mUpgradeBtn = null;
    target.titleBar = null;

    // This clears whatever listener the button holds at unbind time, including the completion
    // listener onSwitchResult may have set on the same view.
    mUpgradeBtnView.setOnClickListener(null);
    mUpgradeBtnView = null;
  }
}
