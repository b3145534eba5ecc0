/*
 * Login screen. The account and password fields enable the login button only while both hold text,
 * and the button sends them to the presenter. A token carrying an OAuth register token leads to
 * the email-binding page. Any other token is saved and account info is requested. A missing or
 * negative user id then continues the setup flow, while a valid one opens MainActivity. The
 * register and forgot-password links open the same fragment with a mode argument, and a frozen
 * account moves to the rights page after a short delay.
 */
package com.mibetro.sport.start.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.lib.core.common.util.html.HtmlUtils;
import app.util.AppUtils;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import app.bridge.AppConfigBridge;
import app.fitness.ui.FitnessUtils;
import app.fitness.ui.listener.FitnessListener;
import app.fitness.ui.listener.FitnessListeners;
import app.logger.AppLogger;
import app.start.setup.SetupFlowManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiUserModel;

public class LoginFragment extends BaseMvpFragment implements AccountInfoView, FitnessListener {

    @BindView(R.id.title_bar)
    View mTitleBar;

    @BindView(R.id.account)
    EditText mAccountEdit;

    @BindView(R.id.password)
    EditText mPasswordEdit;

    @BindView(R.id.login_button)
    TextView mLoginButton;

    @BindView(R.id.thirdparty_login)
    LinearLayout mThirdpartyLoginContainer;

    @BindView(R.id.privacy_agree)
    TextView privacyAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View contentView) {
        if (mAccountEdit != null) {
            mAccountEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The account watcher checks in afterTextChanged and the password watcher
                    // checks in onTextChanged. Both apply the same rule, so an edit in either
                    // field updates the button.
                    if (mAccountEdit.length() == 0 || mPasswordEdit.length() == 0) {
                        mLoginButton.setEnabled(false);
                    } else {
                        mLoginButton.setEnabled(true);
                    }
                }
            });
        }
        if (mPasswordEdit != null) {
            // Forces the default typeface on the password field, whatever the layout or input type
            // had set.
            mPasswordEdit.setTypeface(Typeface.DEFAULT);
            mPasswordEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (mAccountEdit.length() == 0 || mPasswordEdit.length() == 0) {
                        mLoginButton.setEnabled(false);
                    } else {
                        mLoginButton.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        FitnessUtils.inflateEmptyView(mThirdpartyLoginContainer);
        // The format string receives the user agreement URL and the privacy policy URL from app
        // config as its two arguments, and the result is rendered as HTML.
        String privacyAgreeStr = getString(R.string.privacy_protocol_and_policy_login, AppConfigBridge.getInstance().getAppConfig().h5Url.userProtocol,
                AppConfigBridge.getInstance().getAppConfig().h5Url.userPolicy);
        privacyAgree.setText(HtmlUtils.fromHtml(privacyAgreeStr, true));
        // LinkMovementMethod makes the links in that HTML respond to taps.
        privacyAgree.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected MvpView createView() {
        return getPresenterView();
    }

    protected AccountInfoView getPresenterView() {
        return this;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }

    @OnClick({R.id.forget_password, R.id.regist_account, R.id.password_visible, R.id.login_button})
    public void onClick(View v) {
        // Every click except the password toggle needs the network, so offline the reset, register
        // and login actions only show a toast.
        if (v.getId() != R.id.password_visible && !NetworkUtils.isNetworkConnected(activity)) {
            showToast(R.string.common_hint_network_unavailable);
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.forget_password:
                // key_param1 tells RegisterOrResetFragment its mode: 2 here for the
                // forgotten-password path, 1 below for registration.
                bundle.putInt("key_param1", 2);
                openPage(RegisterOrResetFragment.class, bundle);
                break;
            case R.id.regist_account:
                bundle.putInt("key_param1", 1);
                openPage(RegisterOrResetFragment.class, bundle);
                break;
            case R.id.password_visible:
                AppUtils.togglePasswordVisibility(mPasswordEdit);
                // The toggle's selected state flips on each tap, tracking the password visibility.
                v.setSelected(!v.isSelected());
                break;
            case R.id.login_button:
                hideKeyboard();
                // No empty check is made here, because the button is enabled only while both
                // fields hold text.
                String account = mAccountEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                ((LoginPresenter) presenter).login(account, password);
                break;
        }
    }

    @Override
    public void onReportReady(UserToken token) {
        String oauthRegisterToken = token.oauthRegistToken;
        // A non-empty oauthRegistToken opens the email-binding page with that token as key_param1,
        // and neither saves the token nor loads account info.
        if (!TextUtils.isEmpty(oauthRegisterToken)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_param1", oauthRegisterToken);
            openPage(ThirdLoginFirstBindEmailFragment.class, bundle);
        } else {
            // The token is saved before account info is requested from the presenter.
            LoginManager2.getInstance().saveUser(token);
            ((LoginPresenter) presenter).loadAccountInfo();
        }
    }

    @Override
    public void onAccountInfoLoaded(MaiUserModel.MaiUserAccount account) {
        AppLogger.log("login success");
        // Example: a userId of -1, or a null account or userinfo, finishes setup step 0 in the
        // host activity. A userId of 0 or more opens MainActivity and finishes the current
        // activity.
        if (account == null || account.userinfo == null || account.userinfo.userId < 0) {
            SetupFlowManager.getInstance().finishStep(getHostActivity(), 0);
        } else {
            NavigationHelper.getInstance().startActivityAndFinish(activity, MainActivity.class);
        }
        //每次登录成功都记录当前协议版本
        LoginManager2.getInstance().saveAgreementVersion(AppConfigBridge.getInstance().getAppConfig().agreementVersion);
    }

    @Override
    public void onAccountRecovered(long accountID) {
        AppLogger.log("login fail because account is Freezing");
        // Runs 100 ms later on a Handler bound to the current thread's looper, and returns early
        // when isInvalid reports true, since the fragment may have gone in that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isInvalid()){
                    return;
                }
                NavigationHelper.getInstance().goUserRightClose(accountID);
                activity.finish();
            }
        },100);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null and focus checks mean only a focused, bound field's window token is used to hide
        // the keyboard.
        if (mAccountEdit != null && mAccountEdit.hasFocus()) {
            inputManager.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
        }
        if (mPasswordEdit != null && mPasswordEdit.hasFocus()) {
            inputManager.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        }
    }

    /**
     * These five callbacks each forward one FitnessListeners event with this fragment: the two
     * not-registered cases map to resume and pause, showing and hiding progress map to start and
     * destroy, and bind success maps to stop.
     */
    @Override
    public void onGoogleAccountNotRegistered() {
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
    public void hideProgress() {
        FitnessListeners.dispatchDestroy(this);
    }
}
