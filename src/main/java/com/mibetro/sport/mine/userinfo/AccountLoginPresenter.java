/*
 * Checks an account string with AppUtils.checkEmail and, if it passes, sends it with the password
 * and code through MaiApiRequests.changeEmail, then reports the outcome to the view or as a toast.
 * Sending the code itself is inherited from CodeSendPresenter.
 */
package com.mibetro.sport.mine.userinfo;

import app.fitness.api.MaiApiRequests;
import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.start.login.CodeSendPresenter;
import com.xiaomi.common.util.ToastUtil;

public class AccountLoginPresenter extends CodeSendPresenter {
    @Override
    protected void onViewAttached() {

    }

    /**
     * A checkEmail result of -1 ends here with a toast and sends no request. The attached view
     * must implement AccountLoginView, because a result without error casts getView() to it.
     */
    public void loginWithAccount(String account, String password, String code) {
        int accountType = AppUtils.checkEmail(account);
        if (accountType == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }
        subscribeObservable(true, MaiApiRequests.changeEmail(account, password, code), new SimpleCallback<MaiCommonResult<String>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(MaiCommonResult<String> maiCommonResult) {
                if (!maiCommonResult.error) {
                    ((AccountLoginView) getView()).onAccountLoginSuccess();
                } else {
                    // A message resource supplied by the server comes first, and the generic
                    // request-failed text is the fallback.
                    if (maiCommonResult.getDisplayErrorStringRes() != null) {
                        ToastUtil.showToastResource(maiCommonResult.getDisplayErrorStringRes());
                    } else {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }
                }
            }
        });
    }
}
