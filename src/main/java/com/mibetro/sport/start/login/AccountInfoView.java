/*
 * Callbacks through which LoginPresenter hands back the fetched account (null when none is usable)
 * or a delete date for the account.
 */
package com.mibetro.sport.start.login;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.MaiUserModel;

public interface AccountInfoView extends MvpView {

    void onAccountInfoLoaded(MaiUserModel.MaiUserAccount maiUserAccount);

    void onAccountRecovered(long deleteDate);
}
