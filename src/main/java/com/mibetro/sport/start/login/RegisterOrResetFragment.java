/*
 * One screen serves two flows chosen by fragmentMode: 1 registers a new account, and any other
 * value resets a password. onAttach reads the mode and an optional preset account from the
 * arguments. initView then shapes the shared layout for that mode. The four input fields share
 * this fragment as their TextWatcher, so every edit re-runs isFormValid and enables or disables
 * submit. onClick checks connectivity and passes the account, code and passwords to the presenter.
 * The RegisterView callbacks below drive the code countdown, the focus change after a code is
 * sent, and what happens on success.
 */
package com.mibetro.sport.start.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.NetworkUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;

/**
 * 注册、重置密码
 */
public class RegisterOrResetFragment extends BaseMvpFragment<RegisterView, RegisterPresenter> implements RegisterView, TextWatcher {
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.title)
    TextView mTitle;
    // 注册 or 重置密码
    private int fragmentMode;
    /**
     * The account passed in by the caller. In reset mode, when it is non-empty, it replaces the
     * typed account in every request and is shown read-only.
     */
    private String presetAccount;
    @BindView(R.id.account)
    EditText mAccountEdit;
    @BindView(R.id.account_tv)
    TextView mAccountTv;
    @BindView(R.id.verification_code)
    EditText mVerificationCodeEdit;
    @BindView(R.id.password)
    EditText mPasswordEdit;
    @BindView(R.id.password_agin)
    EditText mPasswordAginEdit;
    @BindView(R.id.verification_button)
    TextView verificationButton;
    @BindView(R.id.submit)
    TextView submitButton;
    @BindView(R.id.bottom_info)
    View bottomInfo;

    /**
     * The account part passes when the edit has any text or when mAccountTv holds more than 6
     * characters. The code must be exactly 6 characters, and both passwords must be non-empty.
     * Example: the edit is empty and mAccountTv shows an 8-character preset, code "123456", both
     * passwords filled: the result is true. mAccountTv is not watched, so this is only
     * re-evaluated when one of the four fields changes.
     */
    private boolean isFormValid() {
        if (((mAccountEdit.length() == 0) && (mAccountTv.length() <= 6))
            || mVerificationCodeEdit.length() != 6
            || mPasswordEdit.length() == 0
            || mPasswordAginEdit.length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @OnClick({R.id.back, R.id.login, R.id.verification_button, R.id.submit, R.id.verify_help, R.id.password_visible_1, R.id.password_visible_2})
    public void onClick(View view) {
        // Back and login close the screen before the network check, so they work offline.
        if (view.getId() == R.id.back || view.getId() == R.id.login) {
            finishView();
            return;
        }
        // Every other button except the two visibility toggles needs a connection. When offline
        // they only show a toast.
        if (view.getId() != R.id.password_visible_1 && view.getId() != R.id.password_visible_2
                && !NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }

        String account;
        // In reset mode a preset account takes priority over anything typed into the account field.
        if (fragmentMode != 1 && !TextUtils.isEmpty(presetAccount)) {
            account = presetAccount;
        } else {
            account = mAccountEdit.getText().toString();
        }
        switch (view.getId()) {
            case R.id.verify_help:
                openPage(VerifyHelpFragment.class, null);
                break;
            case R.id.verification_button:
                hideKeyboard();
                presenter.sendVerifyCode(account, fragmentMode);
                break;
            case R.id.submit:
                hideKeyboard();
                String verifyCode = mVerificationCodeEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                String passwordConfirm = mPasswordAginEdit.getText().toString();
                // Both flows receive the password and its confirmation separately; the two are not
                // compared here.
                if (fragmentMode == 1) {
                    presenter.register(account, password, passwordConfirm, verifyCode);
                } else {
                    presenter.resetPassword(account, password, passwordConfirm, verifyCode);
                }
                break;
            case R.id.password_visible_1:
                AppUtils.togglePasswordVisibility(mPasswordEdit);
                // Flips the toggle's selected state together with the field's visibility, so each
                // toggle tracks its own field.
                view.setSelected(!view.isSelected());
                break;
            case R.id.password_visible_2:
                AppUtils.togglePasswordVisibility(mPasswordAginEdit);
                view.setSelected(!view.isSelected());
                break;
        }
    }

    /**
     * Hides the soft keyboard only when one of the four inputs holds focus; if none does, nothing
     * happens.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mAccountEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
        }
        if (mVerificationCodeEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mVerificationCodeEdit.getWindowToken(), 0);
        }
        if (mPasswordEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        }
        if (mPasswordAginEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mPasswordAginEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected RegisterView createView() {
        // The fragment itself is the view handed to the presenter.
        return getPresenterSelf();
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    protected RegisterView getPresenterSelf() {
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checks the whole form after any change in one of the four watched fields.
        if (isFormValid()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void showData(Object event) {
        MvpUtils.update(this, event);
    }

    @Override
    public void showCountdown(int time) {
        // A non-negative time disables the button and shows the remaining value, for example 59
        // gives a disabled button with the timer text for 59. Any negative value re-enables it
        // with the send label.
        if (time >= 0) {
            verificationButton.setEnabled(false);
            verificationButton.setText(getString(R.string.account_verify_timer, time + ""));
        } else {
            verificationButton.setEnabled(true);
            verificationButton.setText(getString(R.string.account_send_verify));
        }
    }

    @Override
    public void onCodeSent() {
        // Moves focus to the code field so the user can type the received code right away.
        mVerificationCodeEdit.requestFocus();
    }

    @Override
    public void onRegisterSuccess() {
        finishView();
    }

    @Override
    public void onResetPasswordSuccess() {
        // In registration mode the screen closes. In reset mode LoginManager2 logs out instead,
        // and this fragment does not call finishView.
        if (fragmentMode == 1) {
            finishView();
        }else {
            LoginManager2.getInstance().logout();
        }
    }

    @Override
    protected void initView(View view) {
        // Registration always shows the editable account field and the bottom info. Reset shows
        // the back button and hides the bottom info. It swaps in the read-only preset only when
        // one was passed; otherwise the layout's own visibility of the two account views is kept.
        if (fragmentMode == 1) {
            mAccountEdit.setVisibility(View.VISIBLE);
            mAccountTv.setVisibility(View.GONE);
            mTitle.setText(R.string.account_regist_account);
            bottomInfo.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(presetAccount)) {
                mAccountEdit.setVisibility(View.GONE);
                mAccountTv.setVisibility(View.VISIBLE);
                mAccountTv.setText(presetAccount);
            }
            mBack.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.account_reset_password);
            bottomInfo.setVisibility(View.GONE);
        }
        // Listeners are added after the visibility changes so the submit state reflects only user
        // edits.
        mAccountEdit.addTextChangedListener(this);
        mVerificationCodeEdit.addTextChangedListener(this);
        mPasswordEdit.addTextChangedListener(this);
        mPasswordAginEdit.addTextChangedListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here. Missing keys fall back to mode 1 (registration)
        // and an empty preset, which makes every request use the typed account.
        fragmentMode = getArguments().getInt("key_param1", 1);
        presetAccount = getArguments().getString("key_param2", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }
}
