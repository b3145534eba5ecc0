/*
 * Submits a verification-help request through the add-password endpoint and passes the returned
 * token to a VerifyHelpView. On failure it shows the server's message resource or a generic toast.
 */
package com.mibetro.sport.start.login;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.xiaomi.common.util.ToastUtil;

import app.fitness.api.MaiApiRequests;

public class VerifyHelpPresenter extends RxPresenter<VerifyHelpView> {

    public void submitVerifyHelp(String email, int verifyType, String verifyValue) {
        subscribeObservable(true, MaiApiRequests.addPassword(email, verifyType, verifyValue),
                new SimpleCallback<MaiCommonResult<UserToken>>() {
                    @Override
                    public void onNext(MaiCommonResult<UserToken> maiUserModel) {
                        // The body is passed to the view without a null check.
                        if (maiUserModel.isSuccess()) {
                            getView().showVerifyHelpResult(maiUserModel.resultBodyObject);
                        } else {
                            if(maiUserModel.getDisplayErrorStringRes() != null) {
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

    @Override
    protected void onViewAttached() {

    }

    /**
     * Adds nothing to the base detach, since this presenter holds no timer.
     */
    @Override
    protected void onViewDetached() {
        super.onViewDetached();
    }
}
