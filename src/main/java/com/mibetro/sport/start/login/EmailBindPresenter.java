/*
 * Builds email binding on the code-send presenter. It keeps the inherited sendVerifyCode and
 * countdown and adds two server calls, whose results reach the view cast to EmailBindView, so the
 * attached view must implement that interface. bindEmail checks the address, binds it with the
 * verification code, and then branches on the registration type in the returned token to either
 * success or one of two conflict prompts. loginWithOauthToken calls the add-password endpoint and
 * reports success only when a token body comes back. Failures show the server's message resource
 * when present, or else a generic toast.
 */
package com.mibetro.sport.start.login;

import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.xiaomi.common.util.ToastUtil;

import app.fitness.api.MaiApiRequests;

public class EmailBindPresenter extends CodeSendPresenter {

    /**
     * Success needs a non-null result that is flagged successful and has a body. Otherwise the
     * error toast path runs.
     */
    public void loginWithOauthToken(String type, int loginType, String thirdPartyToken) {
        subscribeObservable(true, MaiApiRequests.addPassword(type, loginType, thirdPartyToken),
                new SimpleCallback<MaiCommonResult<UserToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }

                    @Override
                    public void onNext(MaiCommonResult<UserToken> maiUserModel) {
                        if (maiUserModel != null && maiUserModel.isSuccess()
                                && maiUserModel.resultBodyObject != null) {
                          String oauthToken= maiUserModel.resultBodyObject.oauthRegistToken;
                            ((EmailBindView) getView()).onOauthLoginSuccess();
                        } else {
                            // The server-provided message resource takes priority, with the
                            // generic request-failed text as the fallback.
                            if(maiUserModel.getDisplayErrorStringRes() != null) {
                                ToastUtil.showToastResource(maiUserModel.getDisplayErrorStringRes());
                            } else {
                                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            }
                        }
                    }
                });
    }

    public void bindEmail(String email, String verifyCode, String oauthType) {
        // The address is rejected before any request when checkEmail returns -1.
        if (AppUtils.checkEmail(email) == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }

        subscribeObservable(true, MaiApiRequests.userBindEmail(email, verifyCode, oauthType),
                new SimpleCallback<MaiCommonResult<UserToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }

                    @Override
                    public void onNext(MaiCommonResult<UserToken> maiUserModel) {
                        if (maiUserModel != null && maiUserModel.isSuccess()) {
                            // The success toast is shown even when no token body returns, and in
                            // that case no view callback follows.
                            ToastUtil.showToastResource(R.string.account_bind_email_success);
                            UserToken userToken = maiUserModel.resultBodyObject;
                            if (userToken != null) {
                                String oauthToken=userToken.oauthRegistToken;
                                Integer oauthType = userToken.getOauthRegistType();
                                // The token must carry a registration type, because the Integer is
                                // unboxed here.
                                int authType = oauthType;
                                // Type 1 reports bind success. Types 3 and 2 show the conflict
                                // prompt with different text. Any other value produces nothing
                                // beyond the toast above.
                                switch (authType) {
                                    case 1:
                                        ((EmailBindView) getView()).onEmailBindSuccess(oauthToken, oauthType);
                                        break;
                                    case 3:
                                        ((EmailBindView) getView()).showEmailConflict(R.string.bind_email_conflict_existed, oauthToken, oauthType);
                                        break;
                                    case 2:
                                        ((EmailBindView) getView()).showEmailConflict(R.string.bind_email_conflict_binded, oauthToken, oauthType);
                                        break;
                                }
                            }
                        } else {
                            if(maiUserModel.getDisplayErrorStringRes() != null) {
                                ToastUtil.showToastResource(maiUserModel.getDisplayErrorStringRes());
                            } else {
                                ToastUtil.showToastResource(R.string.common_hint_request_failed);
                            }
                        }
                    }
                });
    }

    /**
     * Overriding is required here, since the parent's onViewAttached throws. Nothing is needed on
     * attach.
     */
    @Override
    protected void onViewAttached() {

    }
}
