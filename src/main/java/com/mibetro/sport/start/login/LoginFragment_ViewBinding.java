/*
 * Connects the login screen's views to the fragment's fields. It also sends clicks on four views
 * to the fragment's single onClick handler: the login button, the register link, the
 * forgot-password link and the password-visibility toggle. The constructor looks up each view by
 * id in the given root view. ButterKnife's Utils throws if a required view is missing or has the
 * wrong type, and its message names the quoted field or method. The four private view references
 * exist so that unbind can detach those listeners later. unbind can succeed only once per binding.
 */
package com.mibetro.sport.start.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private LoginFragment target;

  private View viewPasswordVisible;

  private View viewRegistAccount;

  private View viewLoginButton;

  private View viewForgetPassword;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEdit'", EditText.class);
    // The login button is both a field and a click source, so it is found once as a plain View,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = Utils.castView(view, R.id.login_button, "field 'mLoginButton'", TextView.class);
    viewLoginButton = view;
    // Every listener forwards to the same onClick, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mThirdpartyLoginContainer = Utils.findRequiredViewAsType(source, R.id.thirdparty_login, "field 'mThirdpartyLoginContainer'", LinearLayout.class);
    target.privacyAgree = Utils.findRequiredViewAsType(source, R.id.privacy_agree, "field 'privacyAgree'", TextView.class);
    // The register link has no field in the fragment, so viewRegistAccount is the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.regist_account, "method 'onClick'");
    viewRegistAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_visible, "method 'onClick'");
    viewPasswordVisible = view;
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
    // Reading target and clearing it before anything else makes a second call fail here instead of
    // running the cleanup again.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mLoginButton = null;
    target.mThirdpartyLoginContainer = null;
    target.privacyAgree = null;

    // Removing the listeners drops the anonymous instances that capture target, so the views stop
    // pointing back at the fragment.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewRegistAccount.setOnClickListener(null);
    viewRegistAccount = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
  }
}
