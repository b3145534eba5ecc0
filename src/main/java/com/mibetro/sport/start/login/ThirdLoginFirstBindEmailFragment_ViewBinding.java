/*
 * Connects the email-binding screen's eleven view fields to the fragment. It attaches debounced
 * click listeners to five views: back, the account field, the verification button, verify help and
 * submit. All five forward to the fragment's onClick. Each of the five is both a field and a click
 * source, so it is found once, cast if needed, and kept for unbind. The two password containers
 * are bound last, and the fragment hides them in initView. unbind clears the fields, detaches the
 * five listeners and throws if called twice.
 */
package com.mibetro.sport.start.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class ThirdLoginFirstBindEmailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private ThirdLoginFirstBindEmailFragment target;

  private View viewBack;

  private View viewAccount;

  private View viewVerificationButton;

  private View viewVerifyHelp;

  private View viewSubmit;

  @UiThread
  public ThirdLoginFirstBindEmailFragment_ViewBinding(final ThirdLoginFirstBindEmailFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The account EditText is both a field and a click source, so it is cast from the view found
    // once.
    view = Utils.findRequiredView(source, R.id.account, "field 'mAccountEdit' and method 'onClick'");
    target.mAccountEdit = Utils.castView(view, R.id.account, "field 'mAccountEdit'", EditText.class);
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_button, "field 'verificationButton' and method 'onClick'");
    target.verificationButton = Utils.castView(view, R.id.verification_button, "field 'verificationButton'", TextView.class);
    viewVerificationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as LinearLayout; if bottom_info in the layout had another type, castView would throw.
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_info, "field 'bottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.verify_help, "field 'verifyHelp' and method 'onClick'");
    target.verifyHelp = Utils.castView(view, R.id.verify_help, "field 'verifyHelp'", TextView.class);
    viewVerifyHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password containers must exist and be FrameLayouts, even though this screen only hides
    // them.
    target.passwordRl = Utils.findRequiredViewAsType(source, R.id.password_fl, "field 'passwordRl'", FrameLayout.class);
    target.passwordAgainRl = Utils.findRequiredViewAsType(source, R.id.password_agin_fl, "field 'passwordAgainRl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    ThirdLoginFirstBindEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBack = null;
    target.mTitle = null;
    target.mAccountEdit = null;
    target.mVerificationCodeEdit = null;
    target.verificationButton = null;
    target.bottomLl = null;
    target.verifyHelp = null;
    target.submitButton = null;
    target.passwordRl = null;
    target.passwordAgainRl = null;

    // Detaching the listeners removes the captured target from the views, so they no longer refer
    // back to the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewVerificationButton.setOnClickListener(null);
    viewVerificationButton = null;
    viewVerifyHelp.setOnClickListener(null);
    viewVerifyHelp = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
