/*
 * Validates and submits email registration and password reset, and sends verification codes with a
 * 60-second resend countdown, reporting results to a RegisterView. register and resetPassword run
 * the same checks in the same order before sending their request. On failure they show the
 * server's message resource or a generic toast. The code-send and countdown logic works as in
 * CodeSendPresenter: the request and the timer start together, a failed send stops the timer, and
 * detaching the view disposes it.
 */
package com.mibetro.sport.start.login;

import android.text.TextUtils;

import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.xiaomi.common.util.ToastUtil;

import app.fitness.api.MaiApiRequests;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterPresenter extends RxPresenter<RegisterView> {
    /**
     * Running countdown, shared by sendVerifyCode, showCountdownError and onViewDetached. It is
     * null before the first send.
     */
    private Disposable countdownDisposable;

    public void register(String account, String password, String confirmPassword, String verifyCode) {
        // Checks run in order: length of at least 6, match with the confirmation, then the email
        // result. For example, a 5-character password shows the length toast even when the email
        // is also invalid.
        int result = AppUtils.checkEmail(account);
        if (password.length() < 6) {
            ToastUtil.showToastResource(R.string.login_account_password_limit);
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToastResource(R.string.account_password_not_equals);
            return;
        }
        if (result == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }

        // On success only a toast and onRegisterSuccess follow. No token is saved here.
        subscribeObservable(true, MaiApiRequests.userRegister(null, account, password, verifyCode),
                new SimpleCallback<MaiCommonResult<UserToken>>() {
                    @Override
                    public void onNext(MaiCommonResult<UserToken> maiUserModel) {
                        if (maiUserModel.isSuccess()) {
                            ToastUtil.showToastResource(R.string.account_register_success);
                            getView().onRegisterSuccess();
                        } else {
                            // The server's message resource is preferred, and the generic
                            // request-failed text is the fallback.
                            if (maiUserModel.getDisplayErrorStringRes() != null) {
                                ToastUtil.showToastResource(maiUserModel.getDisplayErrorStringRes());
                            } else {
                                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }
                });
    }

    /**
     * Runs the same three checks as register, then changePassword with the verification code.
     */
    public void resetPassword(String account, String password, String confirmPassword, String verifyCode) {
        int result = AppUtils.checkEmail(account);
        if (password.length() < 6) {
            ToastUtil.showToastResource(R.string.login_account_password_limit);
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToastResource(R.string.account_password_not_equals);
            return;
        }
        if (result == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }

        subscribeObservable(true, MaiApiRequests.changePassword(null, account, password, verifyCode),
                new SimpleCallback<MaiCommonResult<String>>() {
                    @Override
                    public void onNext(MaiCommonResult<String> maiUserModel) {
                        // On success a toast is shown before onResetPasswordSuccess, so it appears
                        // even if the view moves away.
                        if (maiUserModel.isSuccess()) {
                            ToastUtil.showToastResource(R.string.account_reset_password_success);
                            getView().onResetPasswordSuccess();
                        } else {
                            if (maiUserModel.getDisplayErrorStringRes() != null) {
                                ToastUtil.showToastResource(maiUserModel.getDisplayErrorStringRes());
                            } else {
                                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }
                });
    }

    public void sendVerifyCode(String account, int type) {
        int result = AppUtils.checkEmail(account);
        // Emptiness is tested before the email result, so an empty account gets its own message.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToastResource(R.string.account_please_input_account);
            return;
        }
        if (result == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }
        // Success calls onCodeSent. A failed result or an error ends the countdown early through
        // showCountdownError.
        subscribeObservable(false, MaiApiRequests.sendVerifyCode(WearableApplication.getInstance(), null, account, type),
                new SimpleCallback<MaiCommonResult<String>>() {
                    @Override
                    public void onNext(MaiCommonResult<String> maiUserModel) {
                        if (maiUserModel.isSuccess()) {
                            getView().onCodeSent();
                        } else {
                            showCountdownError(maiUserModel.getDisplayErrorStringRes());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showCountdownError(null);
                    }
                });

        // Disposing the earlier timer prevents two countdowns when the user taps send again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Emits 0 through 60, one value per second starting at once. The view shows 60 down to 1,
        // then gets -1 after 60 seconds. The timer starts without waiting for the request.
        countdownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong >= 60) {
                        getView().showCountdown(-1);
                    } else {
                        getView().showCountdown((int) (60 - aLong));
                    }
                });

    }

    /**
     * Stops the timer, shows -1 and toasts the server message resource or the generic fallback.
     */
    private void showCountdownError(Integer countdownError) {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        getView().showCountdown(-1);
        ToastUtil.showToastResource(countdownError != null ? countdownError : R.string.common_hint_request_failed);
    }

    @Override
    protected void onViewAttached() {

    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Stops the timer so no ticks reach a detached view.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
