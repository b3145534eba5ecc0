/*
 * Binds the fragment's view fields from a root view and routes taps on the four account rows to
 * ManageThirdAccountFragment.click. The constructor looks up each id in source, and unbind undoes
 * all of it. unbind can run once per binding, and afterwards the fragment's view fields are null.
 */
package com.mibetro.sport.mine.userinfo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class ManageThirdAccountFragment_ViewBinding implements Unbinder {
  private ManageThirdAccountFragment target;

  /**
   * References to the four clickable rows are kept so unbind can remove their listeners.
   */
  private View emailView;

  private View facebookView;

  private View googleView;

  private View twitterView;

  @UiThread
  public ManageThirdAccountFragment_ViewBinding(final ManageThirdAccountFragment target,
      View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from source or the view has the wrong
    // type, so a layout without these rows fails at binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.manage_thirdparty_account_recyclerView_bar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mine_manage_account_email_ll, "field 'emailCv' and method 'click'");
    target.emailCv = Utils.castView(view, R.id.mine_manage_account_email_ll, "field 'emailCv'", LinearLayout.class);
    emailView = view;
    // Debouncing drops taps that follow too closely on another, so one flow is not started twice
    // from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_manage_account_facebook_ll, "field 'facebookCv' and method 'click'");
    target.facebookCv = Utils.castView(view, R.id.mine_manage_account_facebook_ll, "field 'facebookCv'", LinearLayout.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_manage_account_google_ll, "field 'googleCv' and method 'click'");
    target.googleCv = Utils.castView(view, R.id.mine_manage_account_google_ll, "field 'googleCv'", LinearLayout.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_manage_account_twitter_ll, "field 'twitterCv' and method 'click'");
    target.twitterCv = Utils.castView(view, R.id.mine_manage_account_twitter_ll, "field 'twitterCv'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The arrow rows are bound only as fields; showThirdPartyAccounts writes their text and color.
    target.emailSav = Utils.findRequiredViewAsType(source, R.id.mine_manage_account_email_sav, "field 'emailSav'", SetRightArrowView.class);
    target.facebookSav = Utils.findRequiredViewAsType(source, R.id.mine_manage_account_facebook_sav, "field 'facebookSav'", SetRightArrowView.class);
    target.googleSav = Utils.findRequiredViewAsType(source, R.id.mine_manage_account_google_sav, "field 'googleSav'", SetRightArrowView.class);
    target.twitterSav = Utils.findRequiredViewAsType(source, R.id.mine_manage_account_twitter_sav, "field 'twitterSav'", SetRightArrowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageThirdAccountFragment target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.emailCv = null;
    target.facebookCv = null;
    target.googleCv = null;
    target.twitterCv = null;
    target.emailSav = null;
    target.facebookSav = null;
    target.googleSav = null;
    target.twitterSav = null;

    // Listeners are removed so the row views no longer reference the fragment through click.
    emailView.setOnClickListener(null);
    emailView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
  }
}
