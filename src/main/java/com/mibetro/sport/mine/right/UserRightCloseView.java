/*
 * Lists the actions UserRightClosePresenter asks of the account-closing screen.
 */
package com.mibetro.sport.mine.right;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface UserRightCloseView extends MvpView {
    void showAccountClosedDialog();
    void finishScreen();
    void dismissDialog();
}
