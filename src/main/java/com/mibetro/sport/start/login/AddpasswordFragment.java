/*
 * Last step of a password flow. It reuses the register layout, hides the account, code, help and
 * bottom parts, and shows two password fields. account and verifyType arrive as arguments on
 * attach. Submit stays enabled only while both fields hold text. On submit, the password must be
 * at least six characters and match the second field before the presenter receives it. A
 * successful result saves the returned token as the user and finishes step 0 of the setup flow.
 */
package com.mibetro.sport.start.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.start.setup.SetupFlowManager;
import app.util.AppUtils;
import app.util.NetworkUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.UserToken;
import com.xiaomi.common.util.ToastUtil;

/**
 * 输入密码 密码再次确认 完成
 */
public class AddpasswordFragment extends BaseMvpFragment
        implements VerifyHelpView, TextWatcher {

    @BindView(R.id.title_bar)
    View mTitleBar;

    @BindView(R.id.back)
    View mBack;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.account)
    EditText mAccountEdit;

    @BindView(R.id.verification_code_ll)
    LinearLayout verificationCodell;

    @BindView(R.id.password)
    EditText mPasswordEdit;
    @BindView(R.id.password_agin)
    EditText mPasswordAginEdit;

    @BindView(R.id.verify_help)
    TextView verifyHelp;

    @BindView(R.id.bottom_info)
    LinearLayout bottomLl;

    @BindView(R.id.submit)
    TextView submitButton;

    /**
     * Read in onAttach from argument key_param1, defaulting to an empty string, and passed
     * unchanged to the presenter on submit.
     */
    String account;
    /**
     * Read from argument key_param2, defaulting to 0, and also passed to the presenter as is.
     */
    int verifyType;

    @Override
    protected int getLayoutId() {
        // The shared register layout; initView hides the parts this step does not use.
        return R.layout.fragment_register;
    }

    @Override
    protected VerifyHelpPresenter createPresenter() {
        return new VerifyHelpPresenter();
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        mAccountEdit.setVisibility(View.GONE);
        verificationCodell.setVisibility(View.GONE);
        // Both fields share this fragment as their watcher, so an edit in either one rechecks the
        // submit button.
        mPasswordEdit.addTextChangedListener(this);
        mPasswordAginEdit.addTextChangedListener(this);
        mTitle.setText(R.string.add_pwd_title);
        verifyHelp.setVisibility(View.GONE);
        bottomLl.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here; a fragment created without a bundle throws a
        // NullPointerException on attach.
        account = getArguments().getString("key_param1", "");
        verifyType = getArguments().getInt("key_param2", 0);
    }

    @OnClick({R.id.password_visible_1, R.id.password_visible_2, R.id.back, R.id.submit})
    public void onClick(View v) {
        // Back is handled before the network check, so it still closes the page while offline.
        if (v.getId() == R.id.back || v.getId() == R.id.login) {
            finishView();
            return;
        }
        // Only submit needs the network; the two visibility toggles keep working offline.
        if (v.getId() == R.id.submit && !NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        switch (v.getId()) {
            case R.id.password_visible_1:
                AppUtils.togglePasswordVisibility(mPasswordEdit);
                break;
            case R.id.password_visible_2:
                AppUtils.togglePasswordVisibility(mPasswordAginEdit);
                break;
            case R.id.submit:
                // The keyboard is hidden first, even when validation then fails and shows a toast.
                hideKeyboard();
                String password1 = mPasswordEdit.getText().toString();
                String password2 = mPasswordAginEdit.getText().toString();
                // Minimum length is 6: "abc12" (5 characters) shows the limit toast, while
                // "abc123" goes on to the match check.
                if (password1.length() < 6) {
                    ToastUtil.showToastResource(R.string.login_account_password_limit);
                    return;
                }
                // Plain equals, so a difference in case or in one trailing space counts as a
                // mismatch.
                if (!password1.equals(password2)) {
                    ToastUtil.showToastResource(R.string.account_password_not_equals);
                    return;
                }
                ((VerifyHelpPresenter) presenter).submitVerifyHelp(account, verifyType, password1);
                break;
        }
    }

    @Override
    protected MvpView createView() {
        // Goes through getPresenterView, so a subclass can supply a different view for the
        // presenter.
        return getPresenterView();
    }

    protected VerifyHelpView getPresenterView() {
        return this;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }

    @Override
    public void showVerifyHelpResult(UserToken result) {
        // The password made the account: its token logs it in, and its new profile is set up next,
        // as a login with no profile does.
        LoginManager2.getInstance().saveUser(result);
        SetupFlowManager.getInstance().finishStep(activity, 0);
    }

    /**
     * Checks only that both fields are non-empty; length and equality are checked on submit.
     */
    private boolean arePasswordsFilled() {
        return mPasswordEdit.length() != 0 && mPasswordAginEdit.length() != 0;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit in either field. Typing one character into the second field while
        // the first holds text enables submit, and clearing either field disables it again.
        if (arePasswordsFilled()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field's window token is used only while that field has focus; if neither has focus,
        // the keyboard is left alone.
        if (mPasswordEdit.hasFocus()) {
            inputManager.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        }
        if (mPasswordAginEdit.hasFocus()) {
            inputManager.hideSoftInputFromWindow(mPasswordAginEdit.getWindowToken(), 0);
        }
    }
}
