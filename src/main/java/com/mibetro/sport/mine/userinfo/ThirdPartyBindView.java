/*
 * Receives the bind-list result from ThirdPartyBindPresenter, which calls showThirdPartyAccounts
 * only after the result reports success.
 */
package com.mibetro.sport.mine.userinfo;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.ThirdPartyBindAccountListInfoModel;

public interface ThirdPartyBindView extends MvpView {

    void showThirdPartyAccounts(MaiCommonResult<ThirdPartyBindAccountListInfoModel> model);
}
