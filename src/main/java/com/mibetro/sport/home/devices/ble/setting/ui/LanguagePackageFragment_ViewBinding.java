/*
 * Binds the title bar and language list fields of LanguagePackageFragment from the given root
 * view, and clears them on unbind. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class LanguagePackageFragment_ViewBinding implements Unbinder {
  private LanguagePackageFragment target;

  @UiThread
  public LanguagePackageFragment_ViewBinding(LanguagePackageFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.rvLanguagePackage = Utils.findRequiredViewAsType(source, R.id.rv_language_package, "field 'rvLanguagePackage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagePackageFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference lets the fragment be released.
    this.target = null;

    target.titleBar = null;
    target.rvLanguagePackage = null;
  }
}
