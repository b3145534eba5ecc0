/*
 * Connects the register/reset screen's eleven view fields to the fragment. It attaches a debounced
 * click listener to each of seven views: back, login, verification button, submit, verify help and
 * the two visibility toggles. All seven forward to the fragment's onClick, which distinguishes
 * them by view id. Views that are both a field and a click source are looked up once and reused.
 * The seven private view references let unbind detach every listener, and unbind throws on a
 * second call.
 */
package com.mibetro.sport.start.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class RegisterOrResetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private RegisterOrResetFragment target;

  private View viewBack;

  private View viewLogin;

  private View viewSubmit;

  private View viewVerificationButton;

  private View viewVerifyHelp;

  private View viewPasswordVisible1;

  private View viewPasswordVisible2;

  @UiThread
  public RegisterOrResetFragment_ViewBinding(final RegisterOrResetFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    // The back view's field is a plain View, so no cast is needed before assigning it.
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
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountEdit'", EditText.class);
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'mAccountTv'", TextView.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCodeEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEdit'", EditText.class);
    target.mPasswordAginEdit = Utils.findRequiredViewAsType(source, R.id.password_agin, "field 'mPasswordAginEdit'", EditText.class);
    // castView checks that the found view is a TextView and throws with the quoted field name if
    // it is not.
    view = Utils.findRequiredView(source, R.id.verification_button, "field 'verificationButton' and method 'onClick'");
    target.verificationButton = Utils.castView(view, R.id.verification_button, "field 'verificationButton'", TextView.class);
    viewVerificationButton = view;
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
    // bottom_info is bound as a plain View because the fragment only toggles its visibility.
    target.bottomInfo = Utils.findRequiredView(source, R.id.bottom_info, "field 'bottomInfo'");
    view = Utils.findRequiredView(source, R.id.verify_help, "method 'onClick'");
    viewVerifyHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login view, verify help and both toggles have no fragment field; these private
    // references are the only handles unbind has on them.
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both toggles forward to onClick. There the ids password_visible_1 and password_visible_2
    // select which password field is toggled.
    view = Utils.findRequiredView(source, R.id.password_visible_1, "method 'onClick'");
    viewPasswordVisible1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_visible_2, "method 'onClick'");
    viewPasswordVisible2 = view;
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
    // Clearing target first turns a repeated unbind into an IllegalStateException instead of a
    // second cleanup.
    RegisterOrResetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views that outlive the layout.
    target.mTitleBar = null;
    target.mBack = null;
    target.mTitle = null;
    target.mAccountEdit = null;
    target.mAccountTv = null;
    target.mVerificationCodeEdit = null;
    target.mPasswordEdit = null;
    target.mPasswordAginEdit = null;
    target.verificationButton = null;
    target.submitButton = null;
    target.bottomInfo = null;

    // Each listener captures target, so detaching all seven cuts the link from the views back to
    // the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVerificationButton.setOnClickListener(null);
    viewVerificationButton = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewVerifyHelp.setOnClickListener(null);
    viewVerifyHelp = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewPasswordVisible1.setOnClickListener(null);
    viewPasswordVisible1 = null;
    viewPasswordVisible2.setOnClickListener(null);
    viewPasswordVisible2 = null;
  }
}
