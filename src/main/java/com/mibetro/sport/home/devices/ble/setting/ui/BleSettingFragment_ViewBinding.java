/*
 * Looks up the fragment's views by id, forwards clicks on the unbind and unlock views to the
 * fragment's onClick, and clears everything again in unbind. Each lookup is required, so the
 * source view must contain every id or the constructor throws. unbind may run only once, because a
 * second call throws.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class BleSettingFragment_ViewBinding implements Unbinder {
  private BleSettingFragment target;

  private View unbindClickView;

  private View unlockClickView;

  @UiThread
  public BleSettingFragment_ViewBinding(final BleSettingFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.unbind, "field 'unbind' and method 'onClick'");
    target.unbind = view;
    unbindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.info = Utils.findRequiredView(source, R.id.info, "field 'info'");
    target.unlockWatch = Utils.findRequiredView(source, R.id.unlock_watch, "field 'unlockWatch'");
    view = Utils.findRequiredView(source, R.id.unlock, "field 'unlock' and method 'onClick'");
    target.unlock = view;
    unlockClickView = view;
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
    BleSettingFragment target = this.target;
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.unbind = null;
    target.titleBar = null;
    target.info = null;
    target.unlockWatch = null;
    target.unlock = null;

    unbindClickView.setOnClickListener(null);
    unbindClickView = null;
    unlockClickView.setOnClickListener(null);
    unlockClickView = null;
  }
}
