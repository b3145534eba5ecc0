/*
 * Runs a change-email screen on the registration layout. initView hides the password rows and
 * login prompt and retitles the page. A shared text watcher enables submit only while the account
 * field is non-empty and the code field holds exactly six characters. Clicks other than back need
 * a network connection: the verification button asks the presenter to send a code, and submit
 * passes the account, the code and the current credentials token to loginWithAccount. The
 * AccountLoginView and CodeSendView callbacks then drive the countdown label, the focus after a
 * code is sent, and closing the activity on success.
 */
package com.mibetro.sport.mine.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.fitness.api.MaiBridge;
import app.util.NetworkUtils;
import com.mibetro.sport.start.login.CodeSendView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.start.login.VerifyHelpFragment;
import com.xiaomi.common.util.ToastUtil;

public class ChangeEmailFragment extends BaseMvpFragment<AccountLoginView, AccountLoginPresenter> implements AccountLoginView, TextWatcher, CodeSendView  {

    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.account)
    EditText mAccountEdit;
    @BindView(R.id.verification_code)
    EditText mVerificationCodeEdit;
    @BindView(R.id.verification_button)
    TextView verificationButton;
    @BindView(R.id.submit)
    TextView submitButton;
    @BindView(R.id.password_fl)
    FrameLayout passwordRl;
    @BindView(R.id.password_agin_fl)
    FrameLayout passwordAgainRl;
    @BindView(R.id.login_tip)
    TextView loginTipTv;
    @BindView(R.id.login)
    TextView loginTv;

    @Override
    protected int getLayoutId() {
        // The registration layout is reused, so initView must hide the parts this flow does not
        // use.
        return R.layout.fragment_register;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter();
    }

    @Override
    protected AccountLoginView createView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        // The same watcher is attached to both fields, so an edit in either one re-runs
        // isInputValid through afterTextChanged.
        mAccountEdit.addTextChangedListener(this);
        mVerificationCodeEdit.addTextChangedListener(this);
        // Only the account and the verification code are collected here, so the password rows stay
        // gone for the whole life of the view.
        passwordRl.setVisibility(View.GONE);
        passwordAgainRl.setVisibility(View.GONE);
        mTitle.setText(R.string.change_bind_email);
        loginTipTv.setVisibility(View.GONE);
        loginTv.setVisibility(View.GONE);
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    protected AccountLoginView getViewContract() {
        return this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @OnClick({R.id.back, R.id.account, R.id.verification_button, R.id.submit, R.id.verify_help})
    public void onClick (View view) {
        // Back is checked before the network test, so the user can leave the screen while offline.
        if (view.getId() == R.id.back) {
            finishView();
            return;
        }
        // Any other bound id, including the account field itself, stops here with a toast when
        // there is no connection.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }

        switch (view.getId()) {
            case R.id.verification_button:
                hideKeyboard();
                // The typed account is sent as is, and the literal 4 is passed through to the
                // presenter unchanged.
                presenter.sendVerifyCode(mAccountEdit.getText().toString(), 4);
                break;
            case R.id.submit:
                hideKeyboard();
                String account = mAccountEdit.getText().toString();
                String verificationCode = mVerificationCodeEdit.getText().toString();
                // The token comes from the MaiBridge singleton at click time, so it reflects
                // whatever credentials are current when submit is pressed.
                presenter.loginWithAccount(account, verificationCode, MaiBridge.getInstance().getCredentials().token);
                break;
            case R.id.verify_help:
                openPage(VerifyHelpFragment.class, null);
                break;
        }
    }


    @Override
    public void onAccountLoginSuccess() {
        // On success the whole hosting activity is finished, not just this fragment.
        ToastUtil.showToastResource(R.string.account_change_email_success);
        activity.finish();
    }

    public void onReportReady(UserToken report) {

    }

    @Override
    public void showData(Object data) {
        // The data object is handed to MvpUtils.update without inspection.
        MvpUtils.update(this, data);
    }

    @Override
    public void showCountdown(int countdown) {
        // Zero still counts as running: at 0 the button stays disabled with the timer text, and
        // only a negative value re-enables it and restores the send label.
        if (countdown >= 0) {
            verificationButton.setEnabled(false);
            // The number is turned into a string before formatting, so 59 fills the timer text as
            // "59".
            verificationButton.setText(getString(R.string.account_verify_timer, countdown + ""));
        } else {
            verificationButton.setEnabled(true);
            verificationButton.setText(getString(R.string.account_send_verify));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isInputValid()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    @Override
    public void onCodeSent() {
        // Moves the cursor to the code field once the code has gone out, ready for the user to
        // type it.
        mVerificationCodeEdit.requestFocus();
    }

    /**
     * Only a field that currently has focus has its keyboard hidden, and if neither field has
     * focus nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mAccountEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
        }

        if (mVerificationCodeEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mVerificationCodeEdit.getWindowToken(), 0);
        }
    }

    private boolean isInputValid() {
        // Only lengths are checked: account "a" with code "12345" gives false, and with "123456"
        // gives true, whatever the characters are.
        boolean isAccountValid = mAccountEdit.length() != 0;
        boolean isTextLengthVerifyValid = mVerificationCodeEdit.length() == 6;
        return isAccountValid && isTextLengthVerifyValid;
    }
}
