/*
 * Wires ChangeEmailFragment to its layout in Butter Knife style. The constructor finds each
 * required view in the source view, assigns it to the fragment's package-visible fields, and gives
 * the five clickable ids a debouncing listener that forwards to the fragment's onClick. The
 * clickable views are also kept here, so unbind can detach their listeners after it has nulled the
 * fragment's fields. unbind may run only once.
 */
package com.mibetro.sport.mine.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class ChangeEmailFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private ChangeEmailFragment target;

    /**
     * These references exist only so unbind can remove the click listeners, and verify_help has no
     * matching field on the fragment.
     */
    private View viewBack;
    private View viewVerificationButton;
    private View viewSubmit;
    private View viewAccount;
    private View viewVerifyHelp;

    @UiThread
    public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted
        // description names the field in that error.
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = view;
        viewBack = view;
        // The debouncing listener suppresses rapid repeat clicks before they reach the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The account field is both a bound EditText and a click target, so it is looked up once
        // and then type-checked by castView.
        view = Utils.findRequiredView(source, R.id.account, "field 'mAccountEdit' and method 'onClick'");
        target.mAccountEdit = Utils.castView(view, R.id.account, "field 'mAccountEdit'", EditText.class);
        viewAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCodeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.verification_button, "field 'verificationButton' and method 'onClick'");
        target.verificationButton = Utils.castView(view, R.id.verification_button, "field 'verificationButton'", TextView.class);
        viewVerificationButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'onClick'");
        target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.passwordRl = Utils.findRequiredViewAsType(source, R.id.password_fl, "field 'passwordRl'", FrameLayout.class);
        target.passwordAgainRl = Utils.findRequiredViewAsType(source, R.id.password_agin_fl, "field 'passwordAgainRl'", FrameLayout.class);
        target.loginTipTv = Utils.findRequiredViewAsType(source, R.id.login_tip, "field 'loginTipTv'", TextView.class);
        target.loginTv = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginTv'", TextView.class);
        // Only a listener is attached here, because the fragment declares no field for
        // verify_help.
        view = Utils.findRequiredView(source, R.id.verify_help, "method 'onClick'");
        viewVerifyHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeEmailFragment target = this.target;
        // A second call fails fast instead of running on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field nulling, so a later call sees the cleared state
        // even if nulling throws.
        this.target = null;

        target.mTitleBar = null;
        target.mBack = null;
        target.mTitle = null;
        target.mAccountEdit = null;
        target.mVerificationCodeEdit = null;
        target.verificationButton = null;
        target.submitButton = null;
        target.passwordRl = null;
        target.passwordAgainRl = null;
        target.loginTipTv = null;
        target.loginTv = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAccount.setOnClickListener(null);
        viewAccount = null;
        viewVerificationButton.setOnClickListener(null);
        viewVerificationButton = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewVerifyHelp.setOnClickListener(null);
        viewVerifyHelp = null;
    }
}
