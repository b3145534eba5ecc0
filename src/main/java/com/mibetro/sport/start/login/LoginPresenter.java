/*
 * Signs a user in with email and password, then fetches the account profile and delivers it to an
 * AccountInfoView. login chains the login request into the account-info request with flatMap. A
 * failed login is turned into an error result of the same type, so both paths end in
 * handleAccountResponse. That handler saves the account to UserInfoStore only when it changed. For
 * error code 500006 it shows no toast, and instead passes the stored token's delete date to
 * onAccountRecovered when waitForDelete is 1.
 */
package com.mibetro.sport.start.login;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;

public class LoginPresenter extends RxPresenter<AccountInfoView> {

    public void login(String account, String password) {
        int result = AppUtils.checkEmail(account);
        // Checks run in order: password length of at least 6, then the email result. Only the
        // first failing check shows its toast; for example, a 4-character password with a bad
        // email shows only the length message.
        if (password.length() < 6) {
            ToastUtil.showToastResource(R.string.login_account_password_limit);
            return;
        }
        if (result == -1) {
            ToastUtil.showToastResource(R.string.login_account_cant_match);
            return;
        }

        handleAccountResponse(MaiApiRequests.userLogin(null, account, password)
                .flatMap(maiUserModelMaiCommonResult -> {
                    if (maiUserModelMaiCommonResult.isSuccess() && maiUserModelMaiCommonResult.resultBodyObject != null) {
                        // The token is saved before the account fetch, so the fetch and the 500006
                        // branch below can read it from LoginManager2.
                        LoginManager2.getInstance().saveUser(maiUserModelMaiCommonResult.resultBodyObject);
                        return MaiApiRequests.fetchUserAccountInfo();
                    }
                    // Copies error, errorCode and errorMessage into a result of the account type,
                    // so the chain emits a single type and the login's error reaches
                    // handleAccountResponse.
                    MaiCommonResult<MaiUserModel.MaiUserAccount> resultErr = new MaiCommonResult<>();
                    resultErr.error = maiUserModelMaiCommonResult.error;
                    resultErr.errorCode = maiUserModelMaiCommonResult.errorCode;
                    resultErr.errorMessage = maiUserModelMaiCommonResult.errorMessage;
                    return Observable.just(resultErr);
                })
        );
    }

    public void loadAccountInfo() {
        // Uses whatever token is already saved, with no login step.
        handleAccountResponse(MaiApiRequests.fetchUserAccountInfo());
    }

    private void handleAccountResponse(Observable<MaiCommonResult<MaiUserModel.MaiUserAccount>> observable) {

        subscribeObservable(true, observable,
                new SimpleCallback<MaiCommonResult<MaiUserModel.MaiUserAccount>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }

                    @Override
                    public void onNext(MaiCommonResult<MaiUserModel.MaiUserAccount> maiUserAccountMaiCommonResult) {
                        // On success, loading is dismissed and user config is fetched before the
                        // body is inspected.
                        if (maiUserAccountMaiCommonResult.isSuccess()) {
                            getView().dismissLoading();
                            MaiUserModel.MaiUserAccount account = maiUserAccountMaiCommonResult.resultBodyObject;
                            AppLogger.log("login get account info " + account);
                            AppConfigBridge.getInstance().fetchUserConfig();
                            // A missing body, missing user info or negative userId each report
                            // null to the view.
                            if (account == null || account.userinfo == null) {
                                getView().onAccountInfoLoaded(null);
                                return;
                            }
                            if (account.userinfo.userId < 0) {
                                getView().onAccountInfoLoaded(null);
                            } else {
                                // Weight is replaced by the value from formatCloudWeight before
                                // the comparison, so the saved copy holds that value.
                                account.userinfo.weight = MaiUserInfo.formatCloudWeight(account.userinfo);
                                // The account is written only when equals finds it differs from
                                // the stored one.
                                if(!account.equals(UserInfoStore.getInstance().getAccount())){
                                    AppLogger.log("login get account info not equal do save ");
                                    UserInfoStore.getInstance().saveAccount(account);
                                }

                                getView().onAccountInfoLoaded(account);
                            }
                        } else {
                            // Error code 500006 shows no toast. The view hears about it only when
                            // the saved token has waitForDelete 1 and a non-null delete date.
                            if (maiUserAccountMaiCommonResult.error
                                    && maiUserAccountMaiCommonResult.errorCode == 500006) {
                                UserToken userToken = LoginManager2.getInstance().getUser();
                                if (userToken.getWaitForDelete() != null
                                        && userToken.getWaitForDelete().shortValue() == 1
                                        && userToken.getDeleteDate()!=null) {
                                    getView().onAccountRecovered(userToken.getDeleteDate());
                                }
                            } else {
                                if(maiUserAccountMaiCommonResult.getDisplayErrorStringRes() != null) {
                                    ToastUtil.showToastResource(maiUserAccountMaiCommonResult.getDisplayErrorStringRes());
                                } else {
                                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onViewAttached() {

    }
}
