/*
 * Sends a verification code for an account and runs a 60-second resend countdown on the attached
 * CodeSendView. The account is checked first, and a toast is shown when it is empty or fails the
 * email check. The request and the countdown then start together, and a failed send stops the
 * countdown early. The countdown disposable is shared by sendVerifyCode, the error path and view
 * detach, and each of them disposes it. Subclasses must override onViewAttached, because this
 * class's own version throws AbstractMethodError.
 */
package com.mibetro.sport.start.login;

import android.text.TextUtils;

import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.xiaomi.common.util.ToastUtil;

import app.fitness.api.MaiApiRequests;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CodeSendPresenter extends RxPresenter<CodeSendView> {
    /**
     * Running countdown, kept so that a new send, an error or a detach can stop it. It is null
     * until the first send.
     */
    private Disposable countdownDisposable;

    public void sendVerifyCode(String account, int accountType) {
        int result = AppUtils.checkEmail(account);
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToastResource(R.string.account_please_input_account);
            return;
        }
        // A checkEmail result of -1 rejects the account. Any other value lets the request go
        // ahead.
        if (result == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }
        // Success tells the view the code went out. A failed result and a thrown error both go
        // through showCountdownError, so the countdown is reset at once.
        subscribeObservable(false, MaiApiRequests.sendVerifyCode(WearableApplication.getInstance(), null, account, accountType),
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

        // Disposing the earlier timer stops two countdowns from writing to the view when the user
        // sends again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Emits 0 through 60, the first value at once and then one per second. The view sees 60,
        // 59, … 1, and at value 60, after 60 seconds, it gets -1 to end the countdown. The timer
        // does not wait for the request result.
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
     * Stops the timer, resets the view with -1, and shows the server's message resource when one
     * is given, or else the generic request-failed text.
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
        throw new AbstractMethodError();
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Stops ticks from reaching the view once it has gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
