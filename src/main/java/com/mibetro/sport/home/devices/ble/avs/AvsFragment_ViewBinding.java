/*
 * Connects AvsFragment to its inflated layout. Each required view is looked up by id in source and
 * stored in the fragment's fields, and the language row and logout button are wired to the
 * fragment's onClick. The two clickable views are also held here so that unbind can remove their
 * listeners. The constructor is annotated for the UI thread, and unbind may run only once, because
 * a second call throws IllegalStateException.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class AvsFragment_ViewBinding implements Unbinder {
  private AvsFragment target;

  /**
   * Held only so that unbind can detach the click listeners; the logout view has no matching field
   * on the fragment.
   */
  private View languageContainerView;

  private View logoutView;

  @UiThread
  public AvsFragment_ViewBinding(final AvsFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSubInfo = Utils.findRequiredViewAsType(source, R.id.sub_info, "field 'mSubInfo'", TextView.class);
    target.mExmaples = Utils.findRequiredView(source, R.id.exmaples, "field 'mExmaples'");
    target.mInfoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    // One lookup serves both the mLanguageContainer field and the click handler, and
    // findRequiredView fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.language_container, "field 'mLanguageContainer' and method 'onClick'");
    target.mLanguageContainer = view;
    languageContainerView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLanguageTV = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguageTV'", TextView.class);
    target.mLanguageContainerSeparatorLine = Utils.findRequiredView(source, R.id.language_container_separatorLine, "field 'mLanguageContainerSeparatorLine'");
    view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
    logoutView = view;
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
    AvsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mSubInfo = null;
    target.mExmaples = null;
    target.mInfoContainer = null;
    target.mLanguageContainer = null;
    target.mLanguageTV = null;
    target.mLanguageContainerSeparatorLine = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // fragment.
    languageContainerView.setOnClickListener(null);
    languageContainerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
