/*
 * Lists the callbacks UserRightPresenter uses on the user-rights screen; showData receives a
 * UserRightModel.
 */
package com.mibetro.sport.mine.right;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.UserRightModel;

public interface UserRightView extends MvpView<UserRightModel> {
    void showDeleteTime(long deletetime);
    void showDownloadData(UserRightModel.DownloadData downloadData);
}
