/*
 * A screen for linking an email address to an account. It reuses the registration layout with both
 * password rows and the bottom info hidden. The user types an email, requests a code and submits
 * the email and six-character code, together with the presetAccount read in onAttach, through the
 * presenter's bindEmail. On success with a non-empty openid, the screen opens AddpasswordFragment
 * with that openid and type. A conflict opens a dialog whose confirm button calls
 * loginWithOauthToken and whose cancel button closes the screen. The remaining EmailBindView
 * callbacks forward this fragment to FitnessListeners dispatch calls.
 */
package com.mibetro.sport.start.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.NetworkUtils;
import app.fitness.ui.listener.FitnessListener;
import app.fitness.ui.listener.FitnessListeners;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.DialogClickWrapper;
import com.mibetro.sport.core.api.UserToken;

public class ThirdLoginFirstBindEmailFragment
        extends BaseMvpFragment<EmailBindView, EmailBindPresenter>
        implements EmailBindView, FitnessListener, TextWatcher {
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.account)
    EditText mAccountEdit;
    @BindView(R.id.verification_code)
    EditText mVerificationCodeEdit;
    @BindView(R.id.verification_button)
    TextView verificationButton;
    @BindView(R.id.verify_help)
    TextView verifyHelp;
    @BindView(R.id.submit)
    TextView submitButton;
    @BindView(R.id.password_fl)
    FrameLayout passwordRl;
    @BindView(R.id.password_agin_fl)
    FrameLayout passwordAgainRl;
    @BindView(R.id.bottom_info)
    LinearLayout bottomLl;
    /**
     * Read from the arguments in onAttach under key_param1, with empty as the default, and passed
     * unchanged to bindEmail.
     */
    private String presetAccount;
    /**
     * Kept so that showEmailConflict can avoid opening a second dialog while one is showing.
     */
    private CommonDialog confirmDialog;

    @Override
    protected EmailBindPresenter createPresenter() {
        return new EmailBindPresenter();
    }

    @OnClick({R.id.back, R.id.account, R.id.submit, R.id.verify_help, R.id.verification_button})
    public void onClick(View view) {
        // Back closes the screen before the network check, so it works offline.
        if (view.getId() == R.id.back) {
            finishView();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        switch (view.getId()) {
            case R.id.verify_help:
                openPage(VerifyHelpFragment.class, null);
                break;
            case R.id.verification_button:
                hideKeyboard();
                // The request uses the typed email as it stands; isFormValid does not gate this
                // button.
                presenter.sendVerifyCode(mAccountEdit.getText().toString(), 3);
                break;
            case R.id.submit:
                hideKeyboard();
                String account = mAccountEdit.getText().toString();
                String verifyCode = mVerificationCodeEdit.getText().toString();
                // The typed email and code go together with presetAccount; an empty preset is
                // passed as is.
                presenter.bindEmail(account, verifyCode, presetAccount);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the two fields this screen shows are checked; with neither focused, nothing
        // happens.
        if (mAccountEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
        }
        if (mVerificationCodeEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mVerificationCodeEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected EmailBindView createView() {
        return getPresenterSelf();
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    protected EmailBindView getPresenterSelf() {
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
        // Submit is enabled only while the watched fields satisfy isFormValid.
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
        // Same countdown rule as the register screen: time 0 or more disables the button and shows
        // the timer text, and a negative time restores the send label.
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
        // Focus moves to the code field once the code has been sent.
        mVerificationCodeEdit.requestFocus();
    }

    @Override
    public void onOauthLoginSuccess() {
        finishView();
    }

    @Override
    protected void initView(View view) {
        // Only the email and code fields are watched, because they are the only inputs this screen
        // uses.
        mAccountEdit.addTextChangedListener(this);
        mVerificationCodeEdit.addTextChangedListener(this);
        // The shared layout's password rows and bottom info are hidden, leaving just email and
        // code.
        passwordRl.setVisibility(View.GONE);
        passwordAgainRl.setVisibility(View.GONE);
        bottomLl.setVisibility(View.GONE);
        mTitle.setText(R.string.account_bind_email);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Here key_param1 carries the preset account; getArguments() must not be null.
        presetAccount = getArguments().getString("key_param1", "");
    }

    private boolean isFormValid() {
        // Needs a non-empty email and a code of exactly six characters. For example "12345" keeps
        // submit disabled, and "123456" with any email enables it.
        if (mAccountEdit.length() == 0 || (mVerificationCodeEdit.length() != 6)) {
            return false;
        }
        return true;
    }

    @Override
    public void onEmailBindSuccess(String openid, Integer type) {
        // A null or empty openid leaves the screen as it is. Otherwise type must be non-null,
        // because putInt unboxes it.
        if (!TextUtils.isEmpty(openid)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_param1", openid);
            bundle.putInt("key_param2", type);
            openPage(AddpasswordFragment.class, bundle);
        }
    }

    @Override
    public void showEmailConflict(int msgId, String openid, int type) {
        // Returns early while a dialog is already showing, so repeated conflicts do not stack
        // dialogs.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        DialogClickWrapper cancelWrapper = DialogClickWrapper.wrap(this::onCancelBindEmail);
        // The lambda captures openid and type, so the confirm handler can log in with the values
        // from this conflict.
        DialogClickWrapper confirmWrapper = DialogClickWrapper.wrap((dialog, which) -> onConfirmBindEmail(openid, type, dialog, which));
        builder.setMessage("");
        // The text from msgId is shown through setPositiveText.
        builder.setPositiveText(getString(msgId));
        // The neutral button confirms the binding and the positive button cancels it.
        builder.setNeutralButton(R.string.bind_email_confirm, confirmWrapper);
        builder.setPositiveButton(R.string.login_button_cancel, cancelWrapper);
        // Back can dismiss the dialog, but a touch outside it cannot.
        builder.setCancelable(true);
        confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        cancelWrapper.attachTo(confirmDialog);
        confirmWrapper.attachTo(confirmDialog);
    }

    private void onConfirmBindEmail(String openid, int type, DialogInterface dialog, int which) {
        // Ignores dialog and which and starts the OAuth login with the openid and type of the
        // conflict.
        presenter.loginWithOauthToken(openid, type, "");
    }

    private void onCancelBindEmail(DialogInterface dialog, int which) {
        // Declining the conflict closes the whole screen.
        finishView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onGoogleAccountNotRegistered() {
        // Each of these EmailBindView callbacks forwards this fragment to one FitnessListeners
        // dispatch method.
        FitnessListeners.dispatchResume(this);
    }

    @Override
    public void onAccountNotRegistered() {
        FitnessListeners.dispatchPause(this);
    }

    @Override
    public void showProgress() {
        FitnessListeners.dispatchStart(this);
    }


    @Override
    public void onBindSuccess() {
        FitnessListeners.dispatchStop(this);
    }


    @Override
    public void onReportReady(UserToken userToken) {
    }

    @Override
    public void hideProgress() {
        FitnessListeners.dispatchDestroy(this);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the register screen, trimmed in initView.
        return R.layout.fragment_register;
    }
}
