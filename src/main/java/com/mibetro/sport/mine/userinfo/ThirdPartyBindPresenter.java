/*
 * Loads the user's third-party account bindings and unbinds Facebook, Google or Twitter accounts
 * through MaiApiRequests, showing outcomes as toasts. Each successful unbind calls
 * loadThirdPartyAccounts again, so the view is handed a freshly fetched list and does not patch
 * its own copy. Nothing is fetched on attach, so the caller must start the first load.
 */
package com.mibetro.sport.mine.userinfo;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.ThirdPartyBindAccountListInfoModel;
import com.xiaomi.common.util.ToastUtil;

public class ThirdPartyBindPresenter extends RxPresenter<ThirdPartyBindView> {

    /**
     * The view gets the whole MaiCommonResult wrapper, and only when isSuccess() holds. A failed
     * result shows the server's message resource when it has one and otherwise the generic
     * request-failed text. A thrown error also gets the generic text.
     */
    public void loadThirdPartyAccounts() {
        subscribeObservable(true, MaiApiRequests.fetchThirdPartyBindList(), new SimpleCallback<MaiCommonResult<ThirdPartyBindAccountListInfoModel>>() {

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(MaiCommonResult<ThirdPartyBindAccountListInfoModel> res) {
                if (res != null && res.isSuccess()) {
                    getView().showThirdPartyAccounts(res);
                } else {
                    if (res.getDisplayErrorStringRes() != null) {
                        ToastUtil.showToastResource(res.getDisplayErrorStringRes());
                    } else {
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }
                }
            }
        });
    }

    /**
     * Left empty, so attaching a view sends no request.
     */
    @Override
    protected void onViewAttached() {

    }

    /**
     * A result flagged as an error shows the fixed unbind_failed text, not the server message that
     * loadThirdPartyAccounts would show. A thrown error shows the generic request-failed text.
     */
    public void unbindFacebookAccount(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        subscribeObservable(true, MaiApiRequests.unbindFacebook(oauthInfo), new SimpleCallback<MaiCommonResult<String>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(MaiCommonResult<String> result) {
                if (result.error) {
                    ToastUtil.showToastResource(R.string.unbind_failed);
                } else {
                    ToastUtil.showToastResource(R.string.unbind_success);
                    // Refetches the list so the removed binding drops out of the view.
                    loadThirdPartyAccounts();
                }
            }
        });
    }

    /**
     * Same flow as unbindFacebookAccount, differing only in the request sent.
     */
    public void unbindGoogleAccount(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        subscribeObservable(true, MaiApiRequests.unbindGoogle(oauthInfo), new SimpleCallback<MaiCommonResult<String>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(MaiCommonResult<String> result) {
                if (result.error) {
                    ToastUtil.showToastResource(R.string.unbind_failed);
                } else {
                    ToastUtil.showToastResource(R.string.unbind_success);
                    // Reloads after success, as in the Facebook case.
                    loadThirdPartyAccounts();
                }
            }
        });
    }

    /**
     * Same flow again, with the Twitter unbind request.
     */
    public void unbindTwitterAccount(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        subscribeObservable(true, MaiApiRequests.unbindTwitter(oauthInfo), new SimpleCallback<MaiCommonResult<String>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onNext(MaiCommonResult<String> result) {
                if (result.error) {
                    ToastUtil.showToastResource(R.string.unbind_failed);
                } else {
                    ToastUtil.showToastResource(R.string.unbind_success);
                    loadThirdPartyAccounts();
                }
            }
        });
    }

}
